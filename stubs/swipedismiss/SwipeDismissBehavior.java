package swipedismiss;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for Material's SwipeDismissBehavior as its drag-callback copies read it (package-private
 * there): the swipe direction (0 start to end, 1 end to start, 2 any), the dismiss and fade
 * fractions of the view's width, the drag helper, and the listener told of a dismissal.
 */
public class SwipeDismissBehavior {

    public int swipeDirection = 2;
    public float dragDismissThreshold = 0.5f;
    public float alphaStartSwipeDistance = 0.0f;
    public float alphaEndSwipeDistance = 0.5f;
    public ViewDragHelper viewDragHelper;
    public com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener listener;
    public boolean requestingDisallowInterceptTouchEvent;

    // any view may be swiped away
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
