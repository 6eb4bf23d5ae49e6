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
 * trick.
 */
public final class TrickArrow extends TableGroup {
    public final RadialCenterNode trickCards;

    public TrickArrow(LayoutContext layoutContext, Table table, int direction) {
        super(layoutContext, table);
        Iterator<? extends CardView> it = players.iterator();
        while (it.hasNext()) {
            it.next().visible = false;
        }
        Iterator<? extends CardView> it2 = seats.iterator();
        while (it2.hasNext()) {
            it2.next().visible = false;
        }
        this.dealer.visible = false;

        RadialCenterNode trickCards = new RadialCenterNode(layoutContext, null, direction);
        this.trickCards = trickCards;
        trickCards.direction = direction;
        trickCards.interactive = false;
        // No row: each card stands only at its side's offset, so the four make a cross.
        trickCards.layoutStrategy = null;
        attachChild(trickCards, null, true);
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
        RadialCenterNode trickCards = this.trickCards;
        // With the origin reset, the centre is the group's midpoint, e.g. (100, 50) for 200x100.
        trickCards.setOrigin(0.0f, 0.0f);
        float width = getWidth();
        trickCards.setCenter(width / 2, getHeight() / 2);
        // setCenter has just sized the node to the whole group (its origin is 0, 0). The side
        // cards stand half the node's width off the centre, the top and bottom ones 0.4 of its
        // height: this size puts each card's outer edge on the group's edge.
        trickCards.setSize(width - getCardHeight(), (getHeight() - getCardSize()) / 0.8f);
        trickCards.updateLayout();
    }

    /**
     * Empty: the group draws nothing of its own.
     */
    @Override
    public final void drawOwn(Canvas canvas, DrawContext context, int layer) {
    }
}
