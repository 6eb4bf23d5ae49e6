/*
 * Draws a text callout beside a card: it measures and wraps the text, moves the bubble toward the
 * root's middle from whichever edge the card is near, builds the outline with BubbleShape and
 * paints the fill, stroke and text. Every size scales with the BubbleStyle kept on the
 * DrawContext. draw creates that style from the context density on first use and reuses it on
 * later calls.
 */
package bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.cards.render.DrawContext;

import effects.Effect;

import app.carousel.layout.CardView;
import app.carousel.layout.GroupNode;

import app.geometry.BubbleShape;

public final class BubbleTextRenderer extends Effect {
    public final String text;

    public BubbleTextRenderer(CardView cardView, String text) {
        super(cardView);
        this.text = text;
    }

    @Override
    public final void draw(Canvas canvas, DrawContext context) {
        // The style is created once per DrawContext. A style that is already set must be a
        // BubbleStyle for the cast below.
        if (context.style == null) {
            context.style = new BubbleStyle(context.density);
        }
        BubbleStyle bubbleStyle = (BubbleStyle) context.style;
        // When disabled nothing is drawn, but the style above is still stored on the context.
        if (this.enabled) {
            int position = 0;
            CardView card = (CardView) this.target;
            GroupNode container = card.getRoot();
            TextPaint textPaint = new TextPaint();
            // Every size is a multiple of bubbleStyle.value: text 22, stroke 3, padding 10 and
            // offset 20. With value 2 the text size is 44.
            textPaint.setTextSize(bubbleStyle.value * 22.0f);
            Paint fillPaint = new Paint();
            fillPaint.setColor(Color.argb(255, 210, 210, 210));
            Paint strokePaint = new Paint();
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(bubbleStyle.value * 3.0f);
            String separator = System.getProperty("line.separator");
            if (separator == null) separator = "\n";
            // String.split reads the separator as a regex. The pieces are used only to find the
            // widest line; the StaticLayout gets the whole text.
            String[] lines = this.text.split(separator);
            int maxLineWidth = 0;
            for (String line : lines) {
                maxLineWidth = (int) Math.max(maxLineWidth, textPaint.measureText(line));
            }
            // Wrapping is at the widest line but never wider than three quarters of the container.
            // A widest line of 900 in a container 800 wide gives 600.
            int bubbleWidth = (int) Math.min(maxLineWidth, container.getWidth() * 0.75f);
            float padding = bubbleStyle.value * 10.0f;
            StaticLayout layout = new StaticLayout(this.text, textPaint, bubbleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            float textWidth = layout.getWidth();
            float textHeight = layout.getHeight();
            GroupNode root = card.getRoot();
            PointF center = card.getCenter();
            // The target counts as near an edge when it is more than a quarter of the root's size away from the middle
            boolean isLeft = center.x < -(root.getWidth() / 4.0f);
            boolean isTop = center.y < -(root.getHeight() / 4.0f);
            boolean isRight = center.x > root.getWidth() / 4.0f;
            boolean isBottom = center.y > root.getHeight() / 4.0f;
            // Each flag moves the centre by half the text, half the card and an offset. Later
            // flags overwrite position, so a left or right shift sets the final code (1 left, 2
            // top, 3 right, 4 bottom).
            float offset = 20.0f * bubbleStyle.value;
            if (isTop) {
                center.y += textHeight / 2.0f + (card.getHeight() / 2.0f + offset);
                position = 2;
            }
            if (isBottom) {
                // Bottom moves by four offsets, not one. Text height 100, card height 200 and
                // offset 20 give 50 + 80 + 100 = 230 upward.
                center.y -= textHeight / 2.0f + (4.0f * offset + card.getHeight() / 2.0f);
                position = 4;
            }
            if (isLeft) {
                center.x += textWidth / 2.0f + (card.getWidth() / 2.0f + offset);
                position = 1;
            }
            if (isRight) {
                center.x -= textWidth / 2.0f + (card.getWidth() / 2.0f + offset);
                position = 3;
            }

            // In corners the pointer stays on the top or bottom edge, shifted along it by the horizontal position
            float anchorRatio = 0.5f;
            if (isTop && isLeft) {
                anchorRatio = ((root.getWidth() / 2.0f) + center.x) / root.getWidth();
                position = 2;
            } else if (isTop && isRight) {
                anchorRatio = ((root.getWidth() / 2.0f) + center.x) / root.getWidth();
                position = 2;
            } else if (isBottom && isLeft) {
                anchorRatio = ((root.getWidth() / 2.0f) + center.x) / root.getWidth();
                position = 4;
            } else if (isBottom && isRight) {
                anchorRatio = ((root.getWidth() / 2.0f) + center.x) / root.getWidth();
                position = 4;
            }

            // Moves the origin to the layout's top-left, so the path and the text below use layout
            // coordinates.
            canvas.translate(center.x - (bubbleWidth / 2.0f), center.y - (layout.getHeight() / 2.0f));
            Path bubblePath = new Path();
            float halfWidth = (layout.getWidth() / 2.0f) + padding;
            float halfHeight = (layout.getHeight() / 2.0f) + padding;
            // Half sizes include padding. The centre passed, halfWidth - padding and halfHeight - padding, is the
            // text's centre.
            BubbleShape.build(bubblePath, -padding + halfWidth, -padding + halfHeight, padding, 2.0f * halfWidth, 2.0f * halfHeight, position, anchorRatio);
            // The fill goes first, then the stroke over it, and the text last so it stays on top.
            canvas.drawPath(bubblePath, fillPaint);
            canvas.drawPath(bubblePath, strokePaint);
            layout.draw(canvas);
        }
    }
}
