package app.cards.render;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * What the nodes of the card tree draw with: the context and density, scratch path and paint, the
 * seat badge paints and the speech bubble style. frameCallbacks are runnables run when a new
 * drawable is ready, so that the views showing it redraw.
 */
public class DrawContext {
	public final Context context;
	public final float density;
	public final Path path = new Path();
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final PaintCache paints;
	public Object style;
	public final ArrayList frameCallbacks = new ArrayList();

	public DrawContext(Context context, float density) {
		this.context = context;
		this.density = density;
		this.paints = new PaintCache(context, density);
	}

	public final void notifyFrame() {
		for (Object callback : new ArrayList(frameCallbacks)) {
			((Runnable) callback).run();
		}
	}
}
