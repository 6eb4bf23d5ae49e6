package app.cards.render;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.carousel.layout.CardView;

/**
 * Keeps the last drawable built for one size: a resource image, or one that a RenderCallback
 * paints for the owner node's model. A new size or a new model builds it again.
 */
public final class DrawableCache {
	public final Context context;
	public final int resourceId;
	public final CardView owner;
	public Drawable drawable;
	public int width = -1;
	public int height = -1;
	public Object model;

	public DrawableCache(Context context, int resourceId) {
		this.context = context;
		this.resourceId = resourceId;
		this.owner = null;
	}

	public DrawableCache(CardView owner) {
		this.context = null;
		this.resourceId = 0;
		this.owner = owner;
	}

	public Drawable get(int width, int height, RenderCallback callback) {
		Object current = owner != null ? owner.data : null;
		if (drawable != null && width == this.width && height == this.height && current == model) {
			return drawable;
		}
		if (width <= 0 || height <= 0) {
			return null;
		}
		if (resourceId != 0) {
			drawable = ResourcesCompat.getDrawable(context.getResources(), resourceId, null);
			if (drawable != null) {
				drawable.setBounds(0, 0, width, height);
			}
		} else if (callback != null) {
			drawable = callback.render(current, width, height);
		}
		this.width = width;
		this.height = height;
		this.model = current;
		return drawable;
	}
}
