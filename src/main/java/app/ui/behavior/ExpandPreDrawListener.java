/*
 * A one-shot pre-draw hook. Before the next frame it removes itself and, if the behavior is still
 * in targetState, has it apply the anchor's current expanded state to the view with the last
 * argument false. Both branches return false, which cancels that frame's draw.
 */
package app.ui.behavior;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final ExpandableWidget button;
    public final View view;
    public final int targetState;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View view, int targetState, ExpandableWidget button) {
        this.behavior = behavior;
        this.view = view;
        this.targetState = targetState;
        this.button = button;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // Removing itself first keeps this a single run, whichever branch follows.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        // If the behavior has moved to another state, nothing is applied and the view is left as
        // it is.
        if (this.behavior.currentState == this.targetState) {
            ExpandableBehavior expandableBehavior = this.behavior;
            ExpandableWidget anchor = this.button;
            // The anchor is cast to FloatingActionButton to read isExpanded, so any other
            // ExpandableWidget throws ClassCastException.
            expandableBehavior.onExpandedStateChange((View) anchor, this.view, ((FloatingActionButton) anchor).isExpanded(), false);
            return false;
        }
        return false;
    }
}
