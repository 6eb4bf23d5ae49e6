package layouts;

import android.graphics.PointF;

import app.carousel.layout.GroupNode;

/**
 * Places the children of a group and finds where a dropped card goes in it.
 */
public abstract class LayoutAlgorithm {
    public abstract void layout(GroupNode group);

    /**
     * Insertion index for a point of the group's space.
     */
    public abstract int findNearestIndex(GroupNode group, PointF point);
}
