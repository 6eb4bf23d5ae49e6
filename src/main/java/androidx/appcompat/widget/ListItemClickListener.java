package androidx.appcompat.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.adapters.RoomAdapter;
import fr.selrerex.cgandroidapp.activities.CGActivityHistory;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;

/**
 * List item click listener whose role is chosen by type; 2 opens the scores of a game of the
 * history (its id is its start date), 3 opens a room's row in the rooms screen.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final int type;

    public ListItemClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 2) {
            CGActivityHistory activity = (CGActivityHistory) target;
            Intent intent = activity.getScoresIntent();
            intent.putExtra("GameId", id);
            activity.startActivity(intent);
            return;
        }
        RoomAdapter adapter = ((CGActivityMultiRooms) target).roomAdapter;
        // The row expands on the next binding; a disabled list ignores clicks.
        if (adapter.enabled) {
            adapter.clickedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
