package app.carousel.layout;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.cards.render.DrawableCache;

/**
 * Icon of the trump suit near the seat that took. A drawableId of 0 hides it; setting a new id
 * needs cachedImage cleared so that the new image is loaded.
 */
public final class TrumpIcon extends CardView {
	public int drawableId;
	public DrawableCache cachedImage;
	public int drawLayer = 7;

	public TrumpIcon(LayoutContext layoutContext, int drawableId) {
		super(layoutContext, null);
		this.drawableId = drawableId;
		this.touchable = false;
	}

	@Override
	public final void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		if (drawableId == 0 || layer != drawLayer) {
			return;
		}
		if (cachedImage == null) {
			cachedImage = new DrawableCache(drawContext.context, drawableId);
		}
		Drawable drawable = cachedImage.get((int) size.x, (int) size.y, null);
		if (drawable != null) {
			canvas.save();
			canvas.translate(-size.x / 2.0f, -size.y / 2.0f);
			drawable.draw(canvas);
			canvas.restore();
		}
	}
}
