package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.cards.render.DrawableCache;
import app.cards.render.RenderCallback;
import app.cards.render.TableRenderContext;
import cards.Card;
import game.Seat;

/**
 * Card view sized from the table. Width is 0.7 of the card size; for example, card size 300 gives
 * 210 by 300.
 */
public final class DrawableNode extends CardView {
	public DrawableNode(LayoutContext layoutContext, Card card) {
		super(layoutContext, card);
	}

	@Override
	public final float getWidth() {
		TableGroup tableGroup = this.root;
		return tableGroup != null ? tableGroup.getCardHeight() : this.size.x;
	}

	@Override
	public final float getHeight() {
		TableGroup tableGroup = this.root;
		return tableGroup != null ? tableGroup.getCardSize() : this.size.y;
	}

	@Override
	public final void drawOwn(Canvas canvas, DrawContext drawContext, int i) {
		GroupNode groupNode = this.parent;
		// The draw pass comes from the parent's layoutMode, or 2 with no parent. A mode-3 hand
		// owned by a human seat moves to pass 4, and pinned cards always draw in pass 6.
		int i2 = groupNode != null ? groupNode.layoutMode : 2;
		Seat seat;
		if (i2 == 3 && groupNode != null && (seat = groupNode.seat) != null && seat.isHuman()) {
			i2 = 4;
		}
		if (i == (this.pinned ? 6 : i2)) {
			if (isBound()) {
				Card card = (Card) this.data;
				TableRenderContext tableRenderContext = (TableRenderContext) drawContext;
				DrawableCache cacheFor = tableRenderContext.cacheFor(this);
				float width = getWidth();
				float height = getHeight();
				RenderCallback renderCallback = new RenderCallback(tableRenderContext, 1);
				Drawable drawable = cacheFor.get((int) width, (int) height, renderCallback);
				if (drawable != null) {
					canvas.save();
					canvas.translate((-getWidth()) / 2.0f, (-getHeight()) / 2.0f);
					drawable.draw(canvas);
					canvas.restore();
					return;
				}
				return;
			}
			// Unbound views draw from the table's shared cache with callback 2, sized to this
			// card.
			TableRenderContext tableRenderContext2 = (TableRenderContext) drawContext;
			int width2 = (int) getWidth();
			int height2 = (int) getHeight();
			RenderCallback renderCallback2 = new RenderCallback(tableRenderContext2, 2);
			DrawableCache drawableCache = tableRenderContext2.tableCache;
			Drawable drawable2 = drawableCache.get(width2, height2, renderCallback2);
			if (drawable2 != null) {
				canvas.save();
				canvas.translate((-getWidth()) / 2.0f, (-getHeight()) / 2.0f);
				drawable2.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public final void setRotation(float f) {
		// Maps inputs from -180 upward into [-180, 180); for example, 270 becomes -90. Java's %
		// keeps the dividend's sign, so some inputs below -180 stay there, e.g. -200.
		float f2 = (f + 180.0f) % 360.0f;
		super.setRotation(f2 - 180.0f);
	}
}
