/*
 * Draws one drawable resource centred on its own origin, in draw layer 7 only, and never takes
 * touches. The drawable is loaded into a cache on the first draw and fetched at the view's current
 * size on each draw.
 */
package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.cards.render.DrawableCache;

public final class DealerMarker extends CardView {
	public int drawLayer;
	public int resourceId;

	public DealerMarker(LayoutContext layoutContext, int resourceId) {
		super(layoutContext, null);
		this.resourceId = resourceId;
		this.drawLayer = 7;
		// a marker takes no touch: it must not hide the piles under it
		this.touchable = false;
	}

	@Override
	public final void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		if (this.resourceId != 0 && layer == this.drawLayer) {
			DrawableCache drawableCache = this.drawableCache;
			if (drawableCache == null) {
				drawableCache = new DrawableCache(drawContext.context, this.resourceId);
				this.drawableCache = drawableCache;
			}
			PointF size = this.size;
			Drawable drawable = drawableCache.get((int) size.x, (int) size.y, null);
			if (drawable != null) {
				canvas.save();
				// The drawable draws from its top-left corner, so shifting by half the size
				// centres it on the view's origin.
				canvas.translate((-size.x) / 2.0f, (-size.y) / 2.0f);
				drawable.draw(canvas);
				canvas.restore();
			}
		}
	}
}
