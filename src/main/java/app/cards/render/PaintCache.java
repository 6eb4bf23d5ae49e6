package app.cards.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import app.carousel.layout.CardView;
import fr.selrerex.jallalor.R;

/**
 * Paints shared by the seat badges. The badges build most of them on first draw; the away label,
 * its paint and the gray filter are built here.
 */
public final class PaintCache {
	public final Context context;
	public final float unit;
	public Shader gradient;
	public Paint fillPaint;
	public Paint shadowPaint;
	public Paint rimPaint;
	public Paint highlightPaint;
	public Paint whitePaint;
	public Paint progressPaint;
	public Paint strokePaint;
	public TextPaint namePaint;
	public final Paint afkPaint;
	public final String afkLabel;
	public final ColorMatrixColorFilter grayFilter;
	public Path arcPath;
	public Path progressPath;
	public RectF bounds;
	public Rect textBounds;

	public PaintCache(Context context, float unit) {
		this.context = context;
		this.unit = unit;
		this.afkLabel = context.getString(R.string.afk);
		this.afkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.afkPaint.setColor(Color.RED);
		this.afkPaint.setFakeBoldText(true);
		this.afkPaint.setTextAlign(Paint.Align.CENTER);
		this.afkPaint.setTextSize(14.0f * unit);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0.0f);
		this.grayFilter = new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Radius of a seat badge: half its smaller side.
	 */
	public static float sizeOf(CardView view) {
		return Math.min(view.getWidth(), view.getHeight()) / 2.0f;
	}
}
