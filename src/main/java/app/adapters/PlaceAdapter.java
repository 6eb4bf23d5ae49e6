/*
 * Shows a table's seats, one row per seat, each with a sit or stand button. getView inflates a row
 * with its PlaceViewHolder only when none is recycled, then always binds it from the seat's player
 * and the table's current player. Every button carries its row position as tag and one of two
 * shared SeatClickListener instances, which pass the click on to the SeatListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.selrerex.jallalor.R;
import game.Player;
import game.PlayerType;
import room.Table;

public final class PlaceAdapter extends BaseAdapter {

    public final SeatListener listener;
    public final SeatClickListener sitClickListener;
    public final SeatClickListener standClickListener;
    public final Context context;

    public Table table;
    public boolean enabled;

    public PlaceAdapter(Context context, SeatListener seatListener
    ) {
        if(context == null || seatListener == null) throw new NullPointerException();

        this.table = null;
        this.context = context;
        this.listener = seatListener;
        this.enabled = true;
        // Mode 0 calls onSit and mode 1 calls onStandUp, so bindView chooses the button's text and
        // its listener together.
        sitClickListener = new SeatClickListener(this, 0);
        standClickListener = new SeatClickListener(this, 1);
    }

    @Override
    public int getCount() {
        // A null table gives zero rows, so the list asks for no rows to bind.
        return (table == null ? 0 : table.seating.seatCount());
    }

    @Override
    public Object getItem(int position) {
        return table.seating.getPlayerAt(position, 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Player player = table.seating.getPlayerAt(position, 0);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_place, parent, false);
            PlaceViewHolder viewHolder = new PlaceViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.txtName);
            viewHolder.button = (Button)convertView.findViewById(R.id.btnSitGetup);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.imageView);
            bindView(convertView, table, position, player);
        } else {
            bindView(convertView, table, position, player);
        }

        return convertView;
    }

    public void bindView(View convertView, Table table, int offset, Player player) {

        PlaceViewHolder viewHolder = (PlaceViewHolder)convertView.getTag();

        Player currentPlayer = table.getCurrentPlayer();

        boolean isChair = player == null || player.type == PlayerType.BOT;

        // The current player counts as seated when indexOf finds them at some seat index.
        boolean isPlayerSitted = currentPlayer != null
                && table.seating.indexOf(currentPlayer) >= 0;

        // Si c'est une chaise
        if (isChair) {
            viewHolder.nameText.setText(R.string.robot_android);
            viewHolder.button.setOnClickListener(sitClickListener);
            viewHolder.button.setText(R.string.sasseoir);
            viewHolder.icon.setImageResource(R.drawable.ic_baseline_android_32);

        // Si c'est un joueur
        } else {
            // A ready player shows as the name plus the ready label in brackets; otherwise the
            // name keeps a trailing space.
            String ready = player.ready ? "(" + context.getResources().getString(R.string.pret) + ")": "";
            viewHolder.nameText.setText(player.name + " " + ready);
            viewHolder.button.setText(R.string.selever);
            viewHolder.button.setOnClickListener(standClickListener);
            viewHolder.icon.setImageResource(R.drawable.ic_baseline_person_32);
        }

        // Si c'est le joueur actuel
        boolean currentPlayerMustSeeTheButton = (currentPlayer == player ||
                (!isPlayerSitted && isChair));


        // Example: an unseated current player sees the sit button on every empty or bot seat; once
        // seated, only their own row shows the stand button.
        viewHolder.button.setVisibility(currentPlayerMustSeeTheButton
                ? View.VISIBLE
                : View.INVISIBLE);

        // SeatClickListener reads this tag as the seat position it passes to onSit.
        viewHolder.button.setTag(offset);
        // enabled applies to every row's button at once; each row picks it up on its next bind.
        viewHolder.button.setEnabled(this.enabled);

    }

}
