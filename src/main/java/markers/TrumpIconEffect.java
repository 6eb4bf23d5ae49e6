package markers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import app.cards.render.DrawContext;
import app.carousel.layout.CardView;
import effects.Effect;

/**
 * Draws attention to the trump icon once the taker is known: a ring that widens and fades around
 * it while the effect runs.
 */
public final class TrumpIconEffect extends Effect {
    public TrumpIconEffect(CardView target) {
        super(target);
    }

    @Override
    public void draw(Canvas canvas, DrawContext frame) {
        CardView icon = (CardView) target;
        float progress = Math.max(0.0f, Math.min(1.0f, timer.getProgress()));
        PointF center = icon.getCenter();
        float radius = Math.max(icon.getWidth(), icon.getHeight()) / 2.0f * (1.0f + progress);
        Paint paint = frame.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f * frame.density);
        paint.setColor(Color.argb((int) (255 * (1.0f - progress)), 255, 215, 0));
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
