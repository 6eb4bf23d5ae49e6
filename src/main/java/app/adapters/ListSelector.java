package app.adapters;

import android.widget.BaseAdapter;

/**
 * Tracks a position in an adapter and asks it to redraw on each selection.
 */
public final class ListSelector {

    public final BaseAdapter adapter;

    public int selectedPosition = -1;

    public int position;
    public boolean locked = false;
    public boolean enabled = true;

    public ListSelector(BaseAdapter newAdapter) {

        adapter = newAdapter;
        if(adapter == null) throw new NullPointerException();

        position = -1;
        locked = true;
        enabled = true;
    }

    /**
     * clearLocks true unlocks and leaves selectedPosition unchanged. False locks and records
     * newPosition as selectedPosition.
     */
    public void select(int newPosition, boolean clearLocks) {

        position = newPosition;

        if (clearLocks) {
            locked = false;
        } else {
            locked = true;
            selectedPosition = newPosition;
        }

        adapter.notifyDataSetChanged();
    }

}
