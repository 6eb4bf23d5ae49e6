/*
 * Paints a new bitmap of the requested size through the TableRenderContext. It wraps the bitmap in
 * a BitmapDrawable with bounds set to that size, then calls notifyFrame so that the views showing
 * it redraw.
 */
package app.cards.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Paints one drawable of the table: mode 0 the table background, 1 a card face, 2 a card back.
 */
public final class RenderCallback {
	public final TableRenderContext context;
	public final int mode;

	public RenderCallback(TableRenderContext context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public Drawable render(Object model, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		switch (mode) {
			case 0:
				context.drawTable(canvas, width, height);
				break;
			case 1:
				context.drawFace(canvas, model, width, height);
				break;
			// Every mode other than 0 and 1 draws a card back.
			default:
				context.drawBack(canvas, width, height);
				break;
		}
		BitmapDrawable drawable = new BitmapDrawable(context.context.getResources(), bitmap);
		drawable.setBounds(0, 0, width, height);
		// Runs each registered frame callback on the calling thread, after the drawable is built.
		context.notifyFrame();
		return drawable;
	}
}
