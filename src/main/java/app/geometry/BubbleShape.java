/*
 * Builds a speech-bubble outline in the given Path: a rounded box, then a triangular pointer on
 * one side merged into it by a union.
 */
package app.geometry;

import android.graphics.Path;
import android.graphics.RectF;

public final class BubbleShape {
    private BubbleShape() {
    }

    /**
     * A rounded box of w by h centered on cx, cy, with a pointer on one side: 0 none, 1 left,
     * 2 top, 3 right, 4 bottom, placed at pointerPos (0 to 1) along that side.
     */
    public static void build(Path path, float cx, float cy, float corner, float w, float h, int pointerSide, float pointerPos) {
        path.reset();
        RectF box = new RectF(cx - w / 2.0f, cy - h / 2.0f, cx + w / 2.0f, cy + h / 2.0f);
        path.addRoundRect(box, corner, corner, Path.Direction.CW);
        if (pointerSide < 1 || pointerSide > 4) {
            return;
        }
        // The pointer is never smaller than the corner radius; for w 100, h 40, corner 8 it is
        // max(8, 10) = 10, so it sticks out 10 and is 10 wide at its base.
        float size = Math.max(corner, Math.min(w, h) / 4.0f);
        Path pointer = new Path();
        if (pointerSide == 1 || pointerSide == 3) {
            // pointerPos runs only between the rounded corners: 0 puts the pointer just past the
            // top corner and 1 just before the bottom one.
            float y = box.top + corner + (box.height() - 2 * corner) * pointerPos;
            float x = pointerSide == 1 ? box.left : box.right;
            float tip = pointerSide == 1 ? x - size : x + size;
            pointer.moveTo(x, y - size / 2.0f);
            pointer.lineTo(tip, y);
            pointer.lineTo(x, y + size / 2.0f);
        } else {
            float x = box.left + corner + (box.width() - 2 * corner) * pointerPos;
            float y = pointerSide == 2 ? box.top : box.bottom;
            float tip = pointerSide == 2 ? y - size : y + size;
            pointer.moveTo(x - size / 2.0f, y);
            pointer.lineTo(x, tip);
            pointer.lineTo(x + size / 2.0f, y);
        }
        pointer.close();
        path.op(pointer, Path.Op.UNION);
    }
}
