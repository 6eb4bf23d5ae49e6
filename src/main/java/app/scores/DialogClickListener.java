package app.scores;

import android.content.DialogInterface;
import android.widget.EditText;

import app.cards.view.CardGameView;
import app.drataro.DrataRoView;
import androidx.appcompat.app.AppCompatActivity;
import fr.selrerex.jallalor.AppJallalor;
import fr.selrerex.cgandroidapp.activities.CGActivityGame;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;
import game.Seat;
import lobby.RoomInfo;

/**
 * One listener serves several dialogs. requestCode picks the action and also fixes the types of
 * activityRef and initialValue, so a mismatched pair throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity activityRef;
    public final Object initialValue;
    public final int requestCode;

    public DialogClickListener(AppCompatActivity activityRef, Object initialValue, int requestCode) {
        this.requestCode = requestCode;
        this.activityRef = activityRef;
        this.initialValue = initialValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.requestCode) {
            // initialValue is a DrataRoView here, and it gets the same teardown as
            // DialogCancelListener.
            case 0:
                DrataRoView view = (DrataRoView) this.initialValue;
                CardGameView cardGameView = view.trickView;
                if (cardGameView != null) {
                    cardGameView.detachGame();
                    cardGameView.handler.removeCallbacks(cardGameView.pendingRunnable);
                    view.trickView = null;
                    return;
                }
                return;
            case 1:
                // initialValue is the Seat to mark as no longer away, and afkDialog is cleared
                // afterwards.
                CGActivityGame game = (CGActivityGame) this.activityRef;
                game.rules.setAfk((Seat) this.initialValue, false);
                game.afkDialog = null;
                return;
            case 2:
                ((Runnable) this.initialValue).run();
                return;
            case 3:
                // The typed name goes into the session profile. Settings entry 201 is then set
                // from localPlayer's nickname, only when localPlayer exists, and the profile is
                // saved last.
                String name = ((EditText) this.initialValue).getText().toString();
                CGActivityMultiRooms activity = (CGActivityMultiRooms) this.activityRef;
                activity.session.profile.name = name;
                AppJallalor app = activity.app;
                if (app.localPlayer != null) {
                    app.getSettings().getOption(201).setValue(app.localPlayer.name);
                }
                activity.nicknameDialog = null;
                activity.session.saveProfile();
                return;
            // For any other code, initialValue is a room id. The first adapter room with that id
            // is joined, passing the current joined room name. If no room matches, nothing
            // happens.
            default:
                CGActivityMultiRooms activity2 = (CGActivityMultiRooms) this.activityRef;
                String roomPort = (String) this.initialValue;
                String str = activity2.joinedRoomName;
                for (int i2 = 0; i2 < activity2.roomAdapter.getCount(); i2++) {
                    RoomInfo item = (RoomInfo) activity2.roomAdapter.getItem(i2);
                    if (roomPort.equals(item.id)) {
                        activity2.joinRoom(item, str);
                        return;
                    }
                }
                return;
        }
    }
}
