/*
 * Plus and minus handler for the player count: direction 0 lowers the fragment's count by one, any
 * other value raises it by one.
 */
package app.gamesetup;

import android.view.View;

public final class StepClickListener implements View.OnClickListener {
    public final int direction;
    public final TableConfigFragment fragment;

    public StepClickListener(TableConfigFragment fragment, int direction) {
        this.direction = direction;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.direction == 0) {
            this.fragment.changePlayerCount(-1);
        } else {
            this.fragment.changePlayerCount(1);
        }
    }
}
