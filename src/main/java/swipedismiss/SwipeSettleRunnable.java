package swipedismiss;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.ViewPostSupport;
import compat.ViewSupport;

import drag.DragHelper;

import java.util.WeakHashMap;

public final class SwipeSettleRunnable implements Runnable {
    public final SwipeDismissBehavior behavior;
    public final View view;

    public SwipeSettleRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean dismiss) {
        this.behavior = swipeDismissBehavior;
        this.view = view;
    }

    @Override
    public final void run() {
        DragHelper dragHelper = this.behavior.viewDragHelper;
        // Reposts itself while settling goes on and stops once continueSettling returns false or
        // there is no helper.
        if (dragHelper != null && dragHelper.continueSettling()) {
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            ViewPostSupport.postOnAnimation(this.view, this);
        }
    }
}
