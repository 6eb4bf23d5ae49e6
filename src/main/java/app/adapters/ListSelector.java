/*
 * Keeps the clicked and expanded row positions for a BaseAdapter's list, and asks that adapter to
 * redraw whenever a row is selected.
 */
package app.adapters;

import android.widget.BaseAdapter;

public final class ListSelector {

    public final BaseAdapter adapter;

    public int expandedPosition = -1;

    public int clickedPosition;
    public boolean pendingExpand = false;
    public boolean pendingCollapse = true;

    public ListSelector(BaseAdapter adapter) {

        this.adapter = adapter;
        if(adapter == null) throw new NullPointerException();

        // The constructor overrides the field initializers: nothing is clicked yet and both
        // pending flags start true.
        clickedPosition = -1;
        pendingExpand = true;
        pendingCollapse = true;
    }

    /**
     * animate true leaves expandedPosition unchanged until the rows have animated. False records
     * newPosition as expandedPosition at once.
     */
    public void select(int newPosition, boolean animate) {

        clickedPosition = newPosition;

        if (animate) {
            pendingExpand = false;
        } else {
            pendingExpand = true;
            expandedPosition = newPosition;
        }

        // Redraws every row so the adapter's views can read the new positions.
        adapter.notifyDataSetChanged();
    }

}
