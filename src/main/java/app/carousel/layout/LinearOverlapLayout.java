/*
 * Lays cards out in one horizontal row centred on x = 0, with a gap of a tenth of the first card's
 * width, and squeezes the row into the group width so cards overlap when they don't fit.
 * findNearestIndex reads each card's animated x, including moves still in flight, to find where a
 * point falls in the row.
 */
package app.carousel.layout;

import android.graphics.PointF;

import anim2.PointAnimator;
import layouts.LayoutAlgorithm;

public final class LinearOverlapLayout extends LayoutAlgorithm {

    public LinearOverlapLayout() {
    }

    @Override
    public void layout(GroupNode group) {
        int numberOfCards = group.children.size();
        if (numberOfCards == 0) {
            return;
        }

        CardView firstCard = group.children.get(0);
        float whitespaceBetween = firstCard.getWidth() * 0.1f;
        // Example: cards 100 wide, 3 cards, group 250: the natural length 110 * 3 - 10 = 320 is
        // cut to 250, so centres run -75, 0 and 75 and neighbours overlap by 25.
        float totalSize = Math.min(group.getWidth(), (firstCard.getWidth() + whitespaceBetween) * numberOfCards - whitespaceBetween);

        float minX = -totalSize / 2f + firstCard.getWidth() / 2f;
        float maxX = totalSize / 2f - firstCard.getWidth() / 2f;

        int index = 0;
        for (CardView card : group.children) {
            float x;
            if (numberOfCards == 1) {
                x = 0;
            }
            else {
                x = minX + ((maxX - minX) / (float) (numberOfCards - 1)) * (float) index;
            }
            card.rotateTo(0);
            card.moveTo(x, 0f);
            card.scaleTo(1f);
            card.layoutChild();
            index++;
        }
    }

    @Override
    public int findNearestIndex(GroupNode group, PointF point) {
        int numberOfCards = group.children.size();
        if (numberOfCards == 0) {
            return 0;
        }

        int index = 0;
        for (int i = 0; i < group.children.size(); i++) {
            PointAnimator animator = group.children.get(i).animator;
            float targetX;
            // While the x timer runs, the x is interpolated linearly from current toward result by
            // the timer's progress.
            if (animator.xTimer.isRunning()) {
                targetX = animator.current.x + animator.xTimer.getProgress() * (animator.result.x - animator.current.x);
            }
            else {
                targetX = animator.result.x;
            }

            if (targetX < point.x) {
                index = i + 1;
            }
        }

        return index;
    }
}
