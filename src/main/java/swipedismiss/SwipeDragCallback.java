/*
 * Drives a horizontal swipe-to-dismiss drag for the ViewDragHelper held by a SwipeDismissBehavior.
 * A view is captured for one pointer at a time, kept on its row and within the allowed side while
 * dragged, and faded with distance. On release it is sent either one width off to a side or back
 * to where the drag began. Settling then runs frame by frame through a SwipeSettleRunnable, which
 * reports a dismiss to the behavior's listener. initialLeft, recorded on capture, is the origin
 * for every distance and bound.
 */
package swipedismiss;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public final class SwipeDragCallback extends ViewDragHelper.Callback {
    public int activePointerId = -1;
    public final SwipeDismissBehavior behavior;
    public int initialLeft;

    public SwipeDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int currentPointerId = this.activePointerId;
        // A view can be captured only when no pointer is active or the same pointer asks again.
        // Release resets activePointerId to -1.
        return (currentPointerId == -1 || currentPointerId == pointerId) && this.behavior.canSwipeDismissView(view);
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int targetLeft;
        boolean shouldDismiss;
        this.activePointerId = -1;
        int width = view.getWidth();
        boolean dismiss = false;
        // A fling decides by its sign. Direction 2 dismisses on any fling, 0 on a rightward fling
        // in LTR and a leftward one in RTL, and 1 the reverse. Other values never dismiss.
        if (xVelocity != 0.0f) {
            boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
            int direction = this.behavior.swipeDirection;
            if (direction == 2) {
                shouldDismiss = true;
            } else if (direction == 0) {
                shouldDismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (direction == 1) {
                shouldDismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                shouldDismiss = false;
            }
        } else {
            // With no velocity the drag must cover a share of the width. For example, width 400
            // and threshold 0.5 need at least 200 px from initialLeft.
            shouldDismiss = Math.abs(view.getLeft() - this.initialLeft) >= Math.round(((float) view.getWidth()) * this.behavior.dragDismissThreshold);
        }
        if (shouldDismiss) {
            // The view leaves to the left on a leftward fling or a leftward offset, and to the
            // right otherwise. With initialLeft 0 and width 400 the target is -400 or 400.
            if (!(xVelocity < 0.0f) && view.getLeft() >= this.initialLeft) {
                width = this.initialLeft + width;
            } else {
                width = this.initialLeft - width;
            }
            targetLeft = width;
            dismiss = true;
        } else {
            targetLeft = this.initialLeft;
        }
        // The runnable is posted only when settleCapturedViewAt reports motion still to run, so
        // the dismiss callback comes from that runnable alone.
        if (this.behavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
            SwipeSettleRunnable settleRunnable = new SwipeSettleRunnable(this.behavior, view, dismiss);
            ViewCompat.postOnAnimation(view, settleRunnable);
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        // Alpha falls linearly between two shares of the width. With width 400 and shares 0.1 and
        // 0.6, at 140 px alpha is 1 - (140-40)/(240-40) = 0.5.
        float startDistance = ((float) view.getWidth()) * this.behavior.alphaStartSwipeDistance;
        float endDistance = ((float) view.getWidth()) * this.behavior.alphaEndSwipeDistance;
        float distance = (float) Math.abs(left - this.initialLeft);
        if (distance <= startDistance) {
            view.setAlpha(1.0f);
        } else if (distance >= endDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((distance - startDistance) / (endDistance - startDistance))), 1.0f));
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        int minLeft;
        int maxLeft;
        boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int direction = this.behavior.swipeDirection;
        // The view may move at most one width from initialLeft. Directions 0 and 1 allow one side
        // only, swapped in RTL, and any other value allows both.
        if (direction != 0) {
            if (direction != 1) {
                minLeft = this.initialLeft - view.getWidth();
                maxLeft = this.initialLeft + view.getWidth();
            } else if (isRtl) {
                minLeft = this.initialLeft;
                maxLeft = this.initialLeft + view.getWidth();
            } else {
                minLeft = this.initialLeft - view.getWidth();
                maxLeft = this.initialLeft;
            }
        } else if (isRtl) {
            minLeft = this.initialLeft - view.getWidth();
            maxLeft = this.initialLeft;
        } else {
            minLeft = this.initialLeft;
            maxLeft = this.initialLeft + view.getWidth();
        }
        return Math.min(Math.max(minLeft, left), maxLeft);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        // Returning the current top pins the view vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        // A range of one width matches the horizontal bounds set in clampViewPositionHorizontal.
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // The flag is true only while the parent handles the request, which stops the parent
            // from intercepting the rest of this gesture.
            this.behavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.requestingDisallowInterceptTouchEvent = false;
        }
    }
}
