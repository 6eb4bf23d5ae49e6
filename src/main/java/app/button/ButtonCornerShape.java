/*
 * Immutable holder for the four corner sizes of a button shape, one final field per corner, plus a
 * shared zero-size corner constant.
 */
package app.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

// Classe pour repr√©senter les angles de la forme
public final class ButtonCornerShape {

    public static final AbsoluteCornerSize ZeroCorner = new AbsoluteCornerSize(0.0f);

    public final CornerSize topLeftCorner;
    public final CornerSize bottomLeftCorner;
    public final CornerSize bottomRightCorner;
    public final CornerSize topRightCorner;

    /**
     * Arguments run top-left, top-right, bottom-left, bottom-right, not the field order, so
     * callers must pass corners in this order.
     */
    public ButtonCornerShape(
            CornerSize topLeftCorner, CornerSize topRightCorner,
            CornerSize bottomLeftCorner, CornerSize bottomRightCorner) {
        this.topLeftCorner = topLeftCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.topRightCorner = topRightCorner;
    }
}
