/*
 * Draws one card, face or back, centred on its origin and sized from the table's card size. The
 * pass it draws in comes from its parent group's layoutMode, or 2 with no parent. That pass is
 * raised from 3 to 4 inside a human seat's group and is 6 for a pinned card. A bound card is drawn
 * through its own cache with render mode 1; otherwise the shared table cache renders mode 2.
 */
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

public final class DrawableNode extends CardView {
	public DrawableNode(LayoutContext layoutContext, Card card) {
		super(layoutContext, card);
	}

	/**
	 * Width is the table's getCardHeight, 0.7 of getCardSize, while height is getCardSize, so a
	 * card size of 100 gives a 70 by 100 card; with no table the stored size is used.
	 */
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
	public final void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		GroupNode parentGroup = this.parent;
		int pass = parentGroup != null ? parentGroup.layoutMode : 2;
		Seat seat;
		if (pass == 3 && parentGroup != null && (seat = parentGroup.seat) != null && seat.isHuman()) {
			pass = 4;
		}
		// A pinned card draws only in pass 6, whatever its group's mode.
		if (layer == (this.pinned ? 6 : pass)) {
			if (isBound()) {
				Card card = (Card) this.data;
				TableRenderContext tableRenderer = (TableRenderContext) drawContext;
				DrawableCache cache = tableRenderer.cacheFor(this);
				float width = getWidth();
				float height = getHeight();
				RenderCallback faceRenderer = new RenderCallback(tableRenderer, 1);
				Drawable drawable = cache.get((int) width, (int) height, faceRenderer);
				if (drawable != null) {
					canvas.save();
					canvas.translate((-getWidth()) / 2.0f, (-getHeight()) / 2.0f);
					drawable.draw(canvas);
					canvas.restore();
					return;
				}
				return;
			}
			TableRenderContext tableRenderer = (TableRenderContext) drawContext;
			int backWidth = (int) getWidth();
			int backHeight = (int) getHeight();
			RenderCallback backRenderer = new RenderCallback(tableRenderer, 2);
			DrawableCache drawableCache = tableRenderer.tableCache;
			Drawable back = drawableCache.get(backWidth, backHeight, backRenderer);
			if (back != null) {
				canvas.save();
				canvas.translate((-getWidth()) / 2.0f, (-getHeight()) / 2.0f);
				back.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public final void setRotation(float rotation) {
		// Java's % keeps the sign of its left operand, so this wraps rotations of -180 or more
		// into [-180, 180): 270 becomes 450 % 360 = 90, minus 180 gives -90.
		float wrapped = (rotation + 180.0f) % 360.0f;
		super.setRotation(wrapped - 180.0f);
	}
}
