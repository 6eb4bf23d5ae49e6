/*
 * Piles every card at the origin, unrotated and at full scale, and reports the card count as the
 * nearest index so new items go at the end.
 */
package app.carousel.layout;

import android.graphics.PointF;

import layouts.LayoutAlgorithm;

public final class StackLayoutAlgorithm extends LayoutAlgorithm {

    public StackLayoutAlgorithm() {
    }

    @Override
    public void layout(GroupNode group) {
        for (CardView card : group.children) {
            card.moveTo(0f, 0f);
            card.rotateTo(0);
            card.scaleTo(1f);
            card.layoutChild();
        }
    }

    @Override
    public int findNearestIndex(GroupNode group, PointF p) {
        return group.children.size();
    }
}
