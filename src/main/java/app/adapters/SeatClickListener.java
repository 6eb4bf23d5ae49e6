/*
 * Turns a seat row's button click into a SeatListener call: mode 0 sits at the row position stored
 * in the button's tag, and any other mode stands up.
 */
package app.adapters;

import android.view.View;

import fr.selrerex.jallalor.R;

public final class SeatClickListener implements View.OnClickListener {

    public final int mode;
    public final PlaceAdapter adapter;

    public SeatClickListener(PlaceAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {

            case 0: // Mode SIT
                // The id check ignores clicks from any other view given this listener.
                if (v.getId() == R.id.btnSitGetup) {
                    adapter.listener.onSit((int)v.getTag(), 0);
                }
                break;

            default: // Mode STAND
                if (v.getId() == R.id.btnSitGetup) {
                    adapter.listener.onStandUp();
                }
                break;

        }
    }
}
