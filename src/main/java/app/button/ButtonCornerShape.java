package app.button;

import shape.CornerSpec;
import shape.FixedCorner;

// Classe pour repr√©senter les angles de la forme
public final class ButtonCornerShape {

    /**
     * A shared zero-size corner instance.
     */
    public static final FixedCorner ZeroCorner = new FixedCorner(0.0f);

    public final CornerSpec topLeftCorner;
    public final CornerSpec bottomLeftCorner;
    public final CornerSpec bottomRightCorner;
    public final CornerSpec topRightCorner;

    /**
     * The parameter order is top-left, top-right, bottom-left, bottom-right, which differs from
     * the field order. Callers must pass top-right second.
     */
    public ButtonCornerShape(
            CornerSpec topLeftCorner, CornerSpec topRightCorner,
            CornerSpec bottomLeftCorner, CornerSpec bottomRightCorner) {
        this.topLeftCorner = topLeftCorner;
        this.bottomLeftCorner = bottomLeftCorner;
        this.bottomRightCorner = bottomRightCorner;
        this.topRightCorner = topRightCorner;
    }
}
