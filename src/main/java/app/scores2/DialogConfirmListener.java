/*
 * Confirms one of three dialogs, chosen by type, when its button is clicked. It reads the dialog's
 * input view and then acts on the activity and payload given to the constructor. The activity,
 * view and payload must have the runtime classes the chosen branch casts them to, or the click
 * fails with ClassCastException.
 */
package app.scores2;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ads.FullscreenAdUnit;

import androidx.appcompat.app.AppCompatActivity;

import fr.selrerex.cgandroidapp.activities.CGActivityMainMenu;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;
import fr.selrerex.cgandroidapp.activities.CGActivityScores;

import multiplayer.RoomInfo;

import view.BooleanOption;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    // Selects which activity and dialog this listener confirms.
    public final int type;

    public final AppCompatActivity activity;
    /**
     * The dialog's input view: a CheckBox for type 0 and for the default branch, an EditText for
     * type 1.
     */
    public final TextView textView;
    /**
     * A BooleanOption for the checkbox branches and a RoomInfo for type 1.
     */
    public final Object payload;

    public DialogConfirmListener(AppCompatActivity activity, TextView textView, Object payload, int type) {
        this.type = type;
        this.activity = activity;
        this.textView = textView;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Type 0 answers the main menu, type 1 joins a room with the entered text, and every other
        // type answers the scores screen.
        switch (this.type) {
            case 0:
                // A ticked box only ever sets the option to TRUE, and an unticked box leaves the
                // stored value as it is.
                if (((CheckBox) this.textView).isChecked()) {
                    ((BooleanOption) this.payload).setValue(Boolean.TRUE);
                }
                ((CGActivityMainMenu) this.activity).onNoticeConfirmed();
                return;
            case 1:
                CGActivityMultiRooms roomsActivity = (CGActivityMultiRooms) this.activity;
                String text = ((EditText) this.textView).getText().toString();
                // The text is stored on the activity before joinRoom runs, so it is already set
                // while the join is under way.
                roomsActivity.joinedRoomName = text;
                roomsActivity.joinRoom((RoomInfo) this.payload, text);
                return;
            default:
                if (((CheckBox) this.textView).isChecked()) {
                    ((BooleanOption) this.payload).setValue(Boolean.TRUE);
                }
                CGActivityScores scoresActivity = (CGActivityScores) this.activity;
                // The full-screen ad is shown only if one has finished loading; otherwise the
                // click does nothing more.
                FullscreenAdUnit adUnit = scoresActivity.fullscreenAd.loadedAd;
                if (adUnit != null) {
                    adUnit.show();
                    return;
                }
                return;
        }
    }
}
