package ui;

import android.view.View;

import app.placement.PlacementFragment;

/**
 * Click listener whose role is chosen by type; 3 is a seat's stand-up button.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ClickDispatcher(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        ((PlacementFragment) target).onStandUp();
    }
}
