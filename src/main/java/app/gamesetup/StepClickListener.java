package app.gamesetup;

import android.view.View;

/**
 * A direction of 0 lowers the player count by one; any other value raises it by one.
 */
public final class StepClickListener implements View.OnClickListener {
    public final int direction;
    public final TableConfigFragment fragment;

    public StepClickListener(TableConfigFragment fragment, int i) {
        this.direction = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.direction;
        TableConfigFragment tableConfigFragment = this.fragment;
        if (i == 0) {
            tableConfigFragment.changePlayerCount(-1);
        } else {
            tableConfigFragment.changePlayerCount(1);
        }
    }
}
