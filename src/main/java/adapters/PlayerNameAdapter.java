/*
 * Adapts the roster's player list to an Android list view. The count, items and ids are read from
 * roster.players on every call, so they follow that list as it stands. Each row is a one-line text
 * row that shows the player's name.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import game.Player;
import game.Roster;

/**
 * One row per player of the roster, showing the player's name.
 */
public final class PlayerNameAdapter extends BaseAdapter {
    public final Context context;
    public final Roster roster;

    public PlayerNameAdapter(Context context, Roster roster) {
        this.context = context;
        this.roster = roster;
    }

    @Override
    public int getCount() {
        return roster.players.size();
    }

    @Override
    public Player getItem(int position) {
        return roster.players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the player's id, not the row position, so the list's ids follow the
        // player rather than the row.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, and the cast needs it to be a TextView. The
        // inflated simple_list_item_1 row meets that here.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).name);
        return view;
    }
}
