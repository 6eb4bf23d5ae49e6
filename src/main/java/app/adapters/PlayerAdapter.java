/*
 * Lists the seats of a team, one row each, with a label and an icon for the player's effective
 * type. A row's view and its PlayerViewHolder are built only when no view is recycled, and
 * bindView then fills both kinds of row. extras is kept only to be passed to the label builder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridge.Team;
import fr.selrerex.jallalor.R;
import game.Seat;
import labels.SeatLabels;

import java.util.ArrayList;
import java.util.List;

public final class PlayerAdapter extends BaseAdapter {

    public final Team roster;
    public final List extras;
    public final Context context;

    public PlayerAdapter(Context context, Team team, ArrayList extras) {
        if(team == null || context == null) throw new NullPointerException();
        this.roster = team;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public int getCount() {
        // The count is read on each call, so rows follow changes to roster.players after
        // notifyDataSetChanged.
        return roster.players.size();
    }

    @Override
    public Object getItem(int index) {
        return roster.players.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        // Each row binds the Seat at the same index of the team's players list.
        Seat seat = roster.players.get(index);
        View view;

        if (convertView == null) {

            view = LayoutInflater.from(context).inflate(R.layout.widget_player_icon_name,
                    parent, false);

            PlayerViewHolder holder = new PlayerViewHolder();
            view.setTag(holder);
            holder.icon = (ImageView)view.findViewById(R.id.image);
            holder.nameText = (TextView)view.findViewById(R.id.textName);
            bindView(view, seat);
        } else {
            view = convertView;
            bindView(view, seat);
        }

        return view;

    }

    public void bindView(View view, Seat seat) {

        PlayerViewHolder holder = (PlayerViewHolder) view.getTag();

        // extras is passed unchanged to SeatLabels.seatLabel for the label.
        holder.nameText.setText(SeatLabels.seatLabel(context, seat, extras));

        // Icons are chosen by the enum ordinal: 0 and 2 get the person icon, 1 the android icon.
        final int type = seat.player.getEffectiveType().ordinal();

        // Any other ordinal sets no image, so a recycled row keeps its previous icon.
        switch (type) {
            case 0:
                holder.icon.setImageResource(R.drawable.ic_baseline_person_24);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.ic_baseline_android_24);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.ic_baseline_person_24);
                break;
        }

    }

}
