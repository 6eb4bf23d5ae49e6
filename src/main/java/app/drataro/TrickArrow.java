package app.drataro;

import android.graphics.Canvas;

import app.carousel.layout.CardView;
import app.carousel.layout.TableGroup;
import app.settings.RadialCenterNode;

import game.Table;

import java.util.Iterator;

import app.cards.render.DrawContext;

import app.carousel.core.LayoutContext;

/**
 * Table group that hides every player, seat and dealer and shows only a centred, non-interactive
 * arrow.
 */
public final class TrickArrow extends TableGroup {
    public final RadialCenterNode arrow;

    public TrickArrow(LayoutContext wContext, Table table, int direction) {
        super(wContext, table);
        Iterator<? extends CardView> it = players.iterator();
        while (it.hasNext()) {
            it.next().visible = false;
        }
        Iterator<? extends CardView> it2 = seats.iterator();
        while (it2.hasNext()) {
            it2.next().visible = false;
        }
        this.dealer.visible = false;

        RadialCenterNode arrow2 = new RadialCenterNode(wContext, null, direction);
        this.arrow = arrow2;
        arrow2.direction = direction;
        arrow2.interactive = false;
        // No row: each card stands only at its side's offset, so the four make a cross.
        arrow2.layoutStrategy = null;
        attachChild(arrow2, null, true);
    }

    @Override
    public final float getCardSize() {
        // 45% of the larger side, so a 200x100 group gives a card size of 90 and a card height of
        // 63.
        return Math.max(getWidth(), getHeight()) * 0.45f;
    }

    @Override
    public final float getCardHeight() {
        return getCardSize() * 0.7f;
    }

    @Override
    public final void updateLayout() {
        super.updateLayout();
        RadialCenterNode arrowNode = this.arrow;
        // With the origin reset, the centre is the group's midpoint, e.g. (100, 50) for 200x100.
        arrowNode.setOrigin(0.0f, 0.0f);
        float width = getWidth();
        float f2 = 2;
        arrowNode.setCenter(width / f2, getHeight() / f2);
        // setCenter has just sized the node to the whole group (its origin is 0, 0). The side
        // cards stand half the node's width off the centre, the top and bottom ones 0.4 of its
        // height: this size puts each card's outer edge on the group's edge.
        arrowNode.setSize(width - getCardHeight(), (getHeight() - getCardSize()) / 0.8f);
        arrowNode.updateLayout();
    }

    /**
     * Empty: the group draws nothing of its own.
     */
    @Override
    public final void drawOwn(Canvas canvas, DrawContext context, int direction) {
    }
}
