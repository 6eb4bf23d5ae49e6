/*
 * Draws a player's seat badge in pass 5 when the view is bound. The badge is a shaded disc with a
 * type icon and a grey or blue ring. Under it is a label bar with a timer fill and the player's
 * name, shortened to fit. Paints, paths and the gradient live in the shared PaintCache and are
 * built on first use, so their settings carry over to every badge drawn with that cache. An away
 * player gets paintCache.grayFilter on the icon and timer and an away label.
 */
package app.carousel.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import fr.selrerex.jallalor.R;

import app.carousel.core.LayoutContext;
import app.cards.render.DrawContext;
import app.cards.render.PaintCache;
import app.geometry.BubbleShape;
import androidx.core.content.res.ResourcesCompat;
import game.PlayerType;
import game.Seat;

public final class PlayerSeatView extends CardView {
	/**
	 * When set, the ring is drawn 8 units wide in blue instead of 3 units in grey.
	 */
	public boolean highlighted;
	/**
	 * Timer fraction; the bar fill is drawn only when it is strictly between 0 and 1.
	 */
	public float progress;

	public PlayerSeatView(LayoutContext layoutContext, Seat seat) {
		super(layoutContext, seat);
		touchable = false;
	}

	@Override
	public final void drawOwn(Canvas canvas, DrawContext drawContext, int layer) {
		if (layer == 5 && isBound()) {
			Seat seat = this.seat;
			PaintCache paintCache = drawContext.paints;
			String name = seat.player.name;
			Context context = paintCache.context;
			// A bot's name is replaced by the localized R.string.android text.
			if (seat.player.getEffectiveType() == PlayerType.BOT) {
				name = context.getResources().getString(R.string.android);
			}
			float innerRadius = PaintCache.sizeOf(this) * 0.8f;
			float radius = PaintCache.sizeOf(this);
			// The gradient is built from the size of the first badge drawn and then reused, so its
			// centre and radius do not follow a later badge of another size.
			if (paintCache.gradient == null) {
				paintCache.gradient = new RadialGradient(-innerRadius / 2.0f, -innerRadius / 2.0f, innerRadius * 2.0f, Color.argb(255, 240, 240, 240), Color.argb(255, 150, 150, 150), Shader.TileMode.REPEAT);
			}
			if (paintCache.fillPaint == null) {
				paintCache.fillPaint = new Paint();
				paintCache.fillPaint.setStyle(Paint.Style.FILL);
				paintCache.fillPaint.setColor(Color.argb(255, 0, 0, 0));
				paintCache.fillPaint.setShader(paintCache.gradient);
			}
			canvas.drawCircle(0.0f, 0.0f, radius, paintCache.fillPaint);
			float iconRadius = PaintCache.sizeOf(this) * 0.8f;
			if (paintCache.shadowPaint == null) {
				paintCache.shadowPaint = new Paint();
				paintCache.shadowPaint.setStyle(Paint.Style.FILL);
				paintCache.shadowPaint.setColor(Color.argb(255, 100, 100, 100));
			}
			Drawable icon;
			// the icon is picked by the player type's position in its enum
			switch (seat.player.getEffectiveType().ordinal()) {
				case 0:
					icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_baseline_person_24, null);
					break;
				case 1:
					icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_baseline_android_24, null);
					break;
				case 2:
					icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_baseline_person_24, null);
					break;
				default:
					icon = null;
					break;
			}
			ColorMatrixColorFilter colorMatrixColorFilter = paintCache.grayFilter;
			// The icon draws when the table shows avatars or there is no table; its bounds reach
			// 0.8 of the badge size from the centre each way.
			if (icon != null && (this.root == null || this.root.showAvatars)) {
				icon.setBounds((int) (-iconRadius), (int) (-iconRadius), (int) iconRadius, (int) iconRadius);
				icon.setColorFilter(seat.player.afk ? colorMatrixColorFilter : null);
				icon.draw(canvas);
			}
			if (seat.player.afk) {
				canvas.drawText(paintCache.afkLabel, 0.0f, 0.0f, paintCache.afkPaint);
			}
			float rimRadius = PaintCache.sizeOf(this);
			float unit = paintCache.unit;
			if (paintCache.rimPaint == null) {
				paintCache.rimPaint = new Paint();
				paintCache.rimPaint.setStyle(Paint.Style.STROKE);
				// This stroke width, like the label stroke and the name text size below, is fixed
				// from unit when the paint is first created.
				paintCache.rimPaint.setStrokeWidth(3.0f * unit);
				paintCache.rimPaint.setColor(Color.argb(255, 50, 50, 50));
			}
			if (paintCache.highlightPaint == null) {
				paintCache.highlightPaint = new Paint();
				paintCache.highlightPaint.setStyle(Paint.Style.STROKE);
			}
			// The ring stroke is 3 units, or 8 when highlighted. The circle is inset by half the
			// stroke so its outer edge sits on the disc radius. For example, with unit 2 and
			// highlighted, the stroke is 16 and the radius is rimRadius - 8.
			float ringWidth = 3.0f;
			if (highlighted) {
				ringWidth = 8.0f;
				paintCache.highlightPaint.setColor(Color.argb(255, 0, 120, 255));
				paintCache.highlightPaint.setColorFilter(seat.player.afk ? colorMatrixColorFilter : null);
			} else {
				paintCache.highlightPaint.setColor(Color.argb(255, 150, 150, 150));
			}
			paintCache.highlightPaint.setStrokeWidth(ringWidth * unit);
			canvas.drawCircle(0.0f, 0.0f, rimRadius - ((ringWidth / 2.0f) * unit), paintCache.highlightPaint);
			canvas.drawCircle(0.0f, 0.0f, rimRadius, paintCache.rimPaint);
			PointF size = this.size;
			float width = size.x;
			float height = size.y;
			float stroke = unit * 2.0f;
			if (paintCache.whitePaint == null) {
				paintCache.whitePaint = new Paint();
				paintCache.whitePaint.setStrokeWidth(0.0f);
				paintCache.whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
				paintCache.whitePaint.setColor(Color.argb(255, 255, 255, 255));
			}
			if (paintCache.progressPaint == null) {
				paintCache.progressPaint = new Paint();
				paintCache.progressPaint.setStrokeWidth(0.0f);
				paintCache.progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				paintCache.progressPaint.setColor(Color.argb(255, 255, 0, 0));
			}
			if (paintCache.strokePaint == null) {
				paintCache.strokePaint = new Paint();
				paintCache.strokePaint.setStrokeWidth(stroke);
				paintCache.strokePaint.setStyle(Paint.Style.STROKE);
				paintCache.strokePaint.setColor(Color.argb(255, 50, 50, 50));
			}
			if (paintCache.arcPath == null) {
				paintCache.arcPath = new Path();
			}
			if (paintCache.progressPath == null) {
				paintCache.progressPath = new Path();
			}
			if (paintCache.bounds == null) {
				paintCache.bounds = new RectF();
			}
			if (paintCache.textBounds == null) {
				paintCache.textBounds = new Rect();
			}
			if (paintCache.namePaint == null) {
				paintCache.namePaint = new TextPaint();
				paintCache.namePaint.setAntiAlias(true);
				paintCache.namePaint.setColor(Color.BLACK);
				paintCache.namePaint.setTextAlign(Paint.Align.CENTER);
				paintCache.namePaint.setFakeBoldText(true);
				paintCache.namePaint.setTextSize(12.0f * unit);
			}
			// The bar is a quarter of the badge height with its bottom at half the height below
			// the centre: with height 80 it is 20 tall, centred at y = 30.
			float barHeight = height * 0.25f;
			BubbleShape.build(paintCache.arcPath, 0.0f, (height / 2.0f) - (barHeight / 2.0f), unit * 7.0f, width, barHeight, 0, 0.0f);
			canvas.drawPath(paintCache.arcPath, paintCache.whitePaint);
			float shownProgress = this.progress;
			// The fill shrinks as progress grows and stays at the bar's left end: progress 0.25 on
			// width 100 gives a 75-wide fill centred at x = -12.5; above 0.75 it turns red.
			if (shownProgress > 0.0f && shownProgress < 1.0f) {
				float barWidth = (1.0f - shownProgress) * width;
				if (shownProgress > 0.75f) {
					paintCache.progressPaint.setColor(Color.argb(255, 255, 0, 0));
				} else {
					paintCache.progressPaint.setColor(Color.argb(255, 80, 180, 255));
				}
				paintCache.progressPaint.setColorFilter(seat.player.afk ? colorMatrixColorFilter : null);
				BubbleShape.build(paintCache.progressPath, ((-width) / 2.0f) + (barWidth / 2.0f), (height / 2.0f) - (barHeight / 2.0f), unit * 3.0f, barWidth, barHeight, 0, 0.0f);
				canvas.drawPath(paintCache.progressPath, paintCache.progressPaint);
			}
			// The outline is stroked after the fill so the fill cannot cover it.
			canvas.drawPath(paintCache.arcPath, paintCache.strokePaint);
			RectF textBox = paintCache.bounds;
			// The text box is the bar inset on each side by the stroke width.
			textBox.set(((-width) / 2.0f) + stroke, ((height / 2.0f) - barHeight) + stroke, (width / 2.0f) - stroke, (height / 2.0f) - stroke);
			TextPaint textPaint = paintCache.namePaint;
			Rect rect = new Rect();
			int length = name.length();
			textPaint.getTextBounds(name, 0, length, rect);
			String ellipsis = "";
			// shorten the name until it fits into the label box
			while (rect.width() > textBox.width() && length > 0) {
				length--;
				ellipsis = "...";
				// Each step drops one character and measures the cut name with "..." added; if
				// nothing fits, length reaches 0 and only "..." is shown.
				textPaint.getTextBounds(name.substring(0, length) + "...", 0, length + 3, rect);
			}
			String shownName = name.substring(0, length) + ellipsis;
			paintCache.namePaint.getTextBounds(shownName, 0, shownName.length(), paintCache.textBounds);
			float centerX = paintCache.bounds.centerX();
			float centerY = paintCache.bounds.centerY();
			// Moving the baseline down by half the text's height above it puts the text roughly in
			// the middle of the box.
			canvas.drawText(shownName, centerX, centerY + ((-paintCache.textBounds.top) / 2.0f), paintCache.namePaint);
		}
	}
}
