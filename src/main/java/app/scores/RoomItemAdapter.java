/*
 * Fills the expanded part of a room list item. createDetailView inflates the layout and keeps its
 * icon and text views in a RoomItemHolder set as the view's tag. bindDetails later reads that tag,
 * so it only accepts views made by createDetailView, and it maps a table's options onto those
 * views.
 */
package app.scores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapters.AdapterListener;
import app.adapters.RoomAdapter;
import app.settings.GameOptionsCatalog;
import fr.selrerex.jallalor.R;
import app.options.model.OptionsManager;
import room.Table;

public final class RoomItemAdapter extends RoomAdapter {
    public RoomItemAdapter(Context context, GameOptionsCatalog optionsCatalog, AdapterListener listener) {
        super(context, optionsCatalog, listener);
    }

    @Override
    public final View createDetailView() {
        View expandedView = LayoutInflater.from(this.context).inflate(R.layout.item_room_expanded_part, null);
        RoomItemHolder holder = new RoomItemHolder();

        holder.cutIcon = (ImageView) expandedView.findViewById(R.id.imgCut);
        holder.shuffleIcon = (ImageView) expandedView.findViewById(R.id.imgShuffle);
        holder.roundIcon = (ImageView) expandedView.findViewById(R.id.imgRound);
        holder.announcesIcon = (ImageView) expandedView.findViewById(R.id.imgAnnounces);
        holder.pointsText = (TextView) expandedView.findViewById(R.id.txtPointsVictoire);

        expandedView.setTag(holder);
        return expandedView;
    }

    @Override
    public final void bindDetails(View view, Table roomInfo) {
        RoomItemHolder holder = (RoomItemHolder) view.getTag();

        OptionsManager settings = roomInfo.optionsManager;

        // Options 103, 102, 101 and 105 are read as Boolean, so each must hold a Boolean value or
        // the cast throws ClassCastException.
        boolean announces = ((Boolean) settings.getOption(103).getValue()).booleanValue();
        boolean cut = ((Boolean) settings.getOption(102).getValue()).booleanValue();
        boolean shuffle = ((Boolean) settings.getOption(101).getValue()).booleanValue();
        boolean turnEnabled = ((Boolean) settings.getOption(105).getValue()).booleanValue();

        // Each enabled option shows the white icon and each disabled one shows the grey icon.
        holder.announcesIcon.setImageResource(announces ? R.drawable.ic_speak_white_24 : R.drawable.ic_speak_grey_24);
        holder.cutIcon.setImageResource(cut ? R.drawable.ic_cut_white_24 : R.drawable.ic_cut_grey_24);
        holder.shuffleIcon.setImageResource(shuffle ? R.drawable.ic_shuffle_white_24 : R.drawable.ic_shuffle_grey_24);
        holder.roundIcon.setImageResource(turnEnabled ? R.drawable.ic_round_white_24 : R.drawable.ic_round_grey_24);

        // Option 1 is read as an Integer and formatted into the points text; for example, a value
        // of 500 is passed to String.format as the single argument of nb_points_pour_gagner.
        int winningScore = ((Integer) settings.getOption(1).getValue()).intValue();
        String format = this.context.getString(R.string.nb_points_pour_gagner);
        holder.pointsText.setText(String.format(format, Integer.valueOf(winningScore)));
    }
}
