package app.ui.behavior;

import android.view.View;

/**
 * Stand-in for Material's ExpandableBehavior as ExpandPreDrawListener uses it: its current state
 * and its state-change hook (private and protected there).
 */
public abstract class ExpandableBehavior {

    public int currentState;

    public abstract boolean onExpandedStateChange(View dependency, View child, boolean expanded, boolean animated);
}
