package swipedismiss;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public final class SwipeSettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;
    public final boolean dismiss;

    public SwipeSettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.behavior = behavior;
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public final void run() {
        ViewDragHelper dragHelper = this.behavior.viewDragHelper;
        // Reposts itself while settling goes on and stops once continueSettling returns false or
        // there is no helper; a view settled off to the side is then reported to the listener.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postOnAnimation(this.view, this);
        } else if (this.dismiss && this.behavior.listener != null) {
            this.behavior.listener.onDismiss(this.view);
        }
    }
}
