/*
 * Lists rooms as rows that can expand to show a detail view and a join button. getView builds or
 * reuses a row through its RoomViewHolder and sets its speed, lock, state, name, player count and
 * score. It then runs the expand and collapse bookkeeping, which moves expandedPosition to
 * clickedPosition once a row has expanded and another has collapsed. The join button gets this
 * adapter as listener when its row opens and loses it when the row collapses; onClick joins the
 * room at clickedPosition, at once or after asking for its password.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scores2.DialogConfirmListener;
import app.scores2.RoomExitListener;
import app.settings.GameOptionsCatalog;
import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;
import stores.OptionsSummary;
import room.Table;
import util.StringUtils;

import java.util.ArrayList;

public class RoomAdapter extends BaseAdapter implements View.OnClickListener {

    public final ArrayList roomList;
    public final GameOptionsCatalog optionsCatalog;
    public final Context context;
    public final RoomActionListener listener;
    /**
     * One rotation shared by the state icon of every preparing room, so they all turn together.
     */
    public final RotateAnimation spinAnimation;
    public OptionsSummary optionsSummary;

    /**
     * Position whose expanded part is open, or -1 for none; it changes only when both pending
     * flags are set.
     */
    public int expandedPosition = -1;
    public int clickedPosition = -1;
    public boolean pendingExpand = false;
    /**
     * pendingCollapse starts true so the first expansion completes without any row collapsing.
     */
    public boolean pendingCollapse = true;
    public boolean enabled;

    public RoomAdapter(Context context, GameOptionsCatalog optionsCatalog, RoomActionListener listener) {

        this.context = context;
        this.optionsCatalog = optionsCatalog;
        this.roomList = new ArrayList();
        this.listener = listener;
        this.enabled = true;

        // Turns a full circle about the view's centre every 5000 ms, repeating forever at constant
        // speed.
        this.spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
        this.spinAnimation.setDuration(5000);
        this.spinAnimation.setInterpolator(new LinearInterpolator());

    }

    @Override
    public final int getCount() {
        return roomList.size();
    }

    @Override
    public final Object getItem(int position) {
        return roomList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the view placed first in each new row's expanded part; bindDetails casts it to
     * TextView, so an override must return one.
     */
    public View createDetailView()
    {
        return new TextView(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        Table room = (Table)roomList.get(position);
        View rowView = null;
        RoomViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.layout_item_room, parent, false);

            viewHolder = new RoomViewHolder();
            // No position yet, so the sync below also gives a new row its position's saved state.
            viewHolder.position = -1;

            viewHolder.lockIcon = (ImageView)rowView.findViewById(R.id.imgLock);
            viewHolder.stateIcon = (ImageView)rowView.findViewById(R.id.imgState);
            viewHolder.speedIcon = (ImageView)rowView.findViewById(R.id.imgSpeed);
            viewHolder.nameText = (TextView)rowView.findViewById(R.id.txtName);
            viewHolder.playersText = (TextView)rowView.findViewById(R.id.txtJoueurs);
            viewHolder.scoreText = (TextView)rowView.findViewById(R.id.txtScore);
            viewHolder.expandedPart = (LinearLayout)rowView.findViewById(R.id.expandedPart);
            viewHolder.detailView = createDetailView();
            viewHolder.joinButton = (Button)rowView.findViewById(R.id.btnJoin);

            viewHolder.expandedPart.setVisibility(View.GONE);

            rowView.setTag(viewHolder);

            if(viewHolder.detailView != null) {
                android.widget.LinearLayout.LayoutParams params =
                        new android.widget.LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 6 dp to pixels: a densityDpi of 480 gives scale 3 and margins of 18 px.
                float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
                int dpAsPixels = (int) (6 * scale);
                params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                viewHolder.expandedPart.addView(viewHolder.detailView, 0, params);
            }

        } else {
            rowView = convertView;
            viewHolder = (RoomViewHolder)rowView.getTag();
        }

        viewHolder.joinButton.setEnabled(this.enabled);

        // CALCULE LA LISTE D'ICONES QU'IL FAUT AFFICHER
        float speed;

        // A missing speed option parses an empty string, which throws, so speed falls back to 1.0;
        // an unparsable value does the same.
        try {
            speed = Float.parseFloat(room.options.contains("speed")
                    ? room.options.get("speed")
                    : "");
        } catch (NumberFormatException e) {
            speed = 1.0f;
        }

        // Clamps speed to 0.7..1.5, the range that the curve below maps onto -3..3.
        speed = Math.min(1.5f, Math.max(0.7f, speed));

        // Rising curve 18.5s - 5s² - 13.5, rounded: 0.7 gives -3.0, 1.0 gives 0 and 1.5 gives 3.0,
        // so each clamped speed picks one of seven icons.
        int display = (int)Math.round((double)speed * 18.5d + (double)(-5f * speed * speed) - 13.5d );


        int imageId = 0;

        switch(display)
        {
            case -3:
                imageId = R.drawable.ic_speed_minus_3_white_24;
                break;
            case -2:
                imageId = R.drawable.ic_speed_minus_2_white_24;
                break;
            case -1:
                imageId = R.drawable.ic_speed_minus_1_white_24;
                break;
            case 0:
                imageId = R.drawable.ic_speed_0_white_24;
                break;
            case 1:
                imageId = R.drawable.ic_speed_plus_1_white_24;
                break;
            case 2:
                imageId = R.drawable.ic_speed_plus_2_white_24;
                break;
            case 3:
                imageId = R.drawable.ic_speed_plus_3_white_24;
                break;
        }

        // Values outside -3..3 leave imageId at 0 and hide the icon.
        if(imageId > 0)
        {
            viewHolder.speedIcon.setImageResource(imageId);
            viewHolder.speedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.speedIcon.setVisibility(View.INVISIBLE);
        }

        // An empty password hides the lock, matching onClick, which asks for a password only when
        // it is not empty.
        viewHolder.lockIcon.setVisibility(room.password.equals("")
            ? View.GONE
            : View.VISIBLE);

        // A state of 0 or below shows the preparing icon spinning; 1 and above shows the playing
        // icon still.
        viewHolder.stateIcon.setImageResource(room.state >= 1
            ? R.drawable.room_playing
            : R.drawable.room_preparing);

        // clearAnimation stops a spin that a recycled row carried over from a preparing room.
        if (room.state >= 1) {
            viewHolder.stateIcon.clearAnimation();
        } else {
            viewHolder.stateIcon.startAnimation(spinAnimation);
        }

        String name = room.name;
        viewHolder.nameText.setText(name);

        // Shows seated players over seats; for example, 3 players at 4 seats gives 3/4.
        String players = room.seating.players.size() + "/" + room.seating.seatCount();
        viewHolder.playersText.setText(players);

        String score = room.options.contains("score") ? room.options.get("score") : "-";
        viewHolder.scoreText.setText(score);

        bindDetails(viewHolder.detailView, room);

        viewHolder.joinButton.setText(R.string.rejoindre);

        // On recycling or for a new row, snap the expanded part to this position's saved state
        // without animating. This keeps the old position's state from showing.
        if (viewHolder.position != position) {

            if(position == expandedPosition) {

                viewHolder.expandedPart.clearAnimation();
                // Resets the height to WRAP_CONTENT so the part opens at its content height,
                // whatever height it had at its last position.
                viewHolder.expandedPart.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.expandedPart.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.expandedPart.setVisibility(View.VISIBLE);
                viewHolder.joinButton.setOnClickListener(this);

            } else {
                viewHolder.expandedPart.clearAnimation();
                viewHolder.expandedPart.setVisibility(View.GONE);

            }

            viewHolder.position = position;
        }

        // expand means this row was clicked and is not already the expanded one; collapse means
        // this row is open but is not the clicked one. Example: with row 2 expanded, a click on
        // row 4 collapses row 2 and expands row 4 as each is bound. Clicking the expanded row
        // again meets neither condition and changes nothing.
        boolean expand = (clickedPosition == position && clickedPosition != expandedPosition);
        boolean collapse = (viewHolder.expandedPart.getVisibility() != View.GONE && clickedPosition != position);

        if (expand) {

            StringUtils.expand(viewHolder.expandedPart);
            viewHolder.joinButton.setOnClickListener(this);
            pendingExpand = true;

        } else if (collapse){

            StringUtils.collapse(viewHolder.expandedPart);
            viewHolder.joinButton.setOnClickListener(null);
            pendingCollapse = true;
        }

        // Once an expansion and a collapse are both pending, the clicked position becomes the
        // expanded one, and the next click waits for both again.
        if (pendingCollapse && pendingExpand) {
            // Example from construction: once clickedPosition is 2, binding row 2 sets
            // pendingExpand while pendingCollapse is still true, so expandedPosition becomes 2 at
            // once. A later click on row 4 needs both row 2's collapse and row 4's expansion, in
            // either order.
            expandedPosition = clickedPosition;
            pendingCollapse = false;
            pendingExpand = false;
        }

        return rowView;
    }

    /**
     * One OptionsSummary is created from the first bound table and then repointed at each table's
     * options manager; the detail text is cleared on each bind.
     */
    public void bindDetails(View detailView, Table table) {

        if (this.optionsSummary == null) {
            this.optionsSummary = new OptionsSummary(table.optionsManager);
        }

        // A table without an options manager stops the bind with a RuntimeException.
        if (table.optionsManager == null) {
            throw new RuntimeException("OptionsManager can't be null");
        }

        this.optionsSummary.root = table.optionsManager;
        ((TextView) detailView).setText("");

    }

    @Override
    public final void onClick(View v) {

        if (v.getId() == R.id.btnJoin) {

            // The room comes from clickedPosition, not from the clicked button, so it is the row
            // last marked as clicked.
            if (listener != null && getItem(clickedPosition) != null) {

                Table room = ((Table) getItem(clickedPosition));

                // The cast requires listener to be a CGActivityMultiRooms; any other
                // RoomActionListener fails here with ClassCastException.
                CGActivityMultiRooms activity = (CGActivityMultiRooms) listener;
                activity.setListState(6);
                activity.joinedRoomName = room.name;

                if (room.password.equals("")) {
                    activity.savedPassword = "";
                    activity.joinRoom(room, "");
                } else {
                    // La salle est protégée : demande du mot de passe
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                            R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle("Salle priv\u00e9e");
                    builder.setMessage("Saisissez le mot de passe :");
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
                    EditText passwordText = (EditText) dialogView.findViewById(R.id.editText);
                    builder.setView(dialogView);
                    // Ok passes the password field and the room to DialogConfirmListener; Annuler
                    // goes to RoomExitListener.
                    builder.setPositiveButton("Ok", new DialogConfirmListener(activity, passwordText, room, 1));
                    builder.setNegativeButton("Annuler", new RoomExitListener(activity, 1));
                    builder.show();
                }
            }
        }
    }

}
