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
 * One listener serves several dialogs. kind picks the action and also fixes the types of
 * activity and payload, so a mismatched pair throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity activity;
    public final Object payload;
    public final int kind;

    public DialogClickListener(AppCompatActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            // payload is a DrataRoView here, and it gets the same teardown as
            // DialogCancelListener.
            case 0:
                DrataRoView view = (DrataRoView) this.payload;
                CardGameView cardGameView = view.trickView;
                if (cardGameView != null) {
                    cardGameView.detachGame();
                    cardGameView.handler.removeCallbacks(cardGameView.pendingRunnable);
                    view.trickView = null;
                    return;
                }
                return;
            case 1:
                // payload is the Seat to mark as no longer away, and afkDialog is cleared
                // afterwards.
                CGActivityGame game = (CGActivityGame) this.activity;
                game.rules.setAfk((Seat) this.payload, false);
                game.afkDialog = null;
                return;
            case 2:
                ((Runnable) this.payload).run();
                return;
            case 3:
                // The typed name goes into the session profile. Settings entry 201 is then set
                // from localPlayer's nickname, only when localPlayer exists, and the profile is
                // saved last.
                String name = ((EditText) this.payload).getText().toString();
                CGActivityMultiRooms activity = (CGActivityMultiRooms) this.activity;
                activity.session.profile.name = name;
                AppJallalor app = activity.app;
                if (app.localPlayer != null) {
                    app.getSettings().getOption(201).setValue(app.localPlayer.name);
                }
                activity.nicknameDialog = null;
                activity.session.saveProfile();
                return;
            // For any other code, payload is a room id. The first adapter room with that id
            // is joined, passing the current joined room name. If no room matches, nothing
            // happens.
            default:
                CGActivityMultiRooms roomsActivity = (CGActivityMultiRooms) this.activity;
                String roomId = (String) this.payload;
                String joinedName = roomsActivity.joinedRoomName;
                for (int i = 0; i < roomsActivity.roomAdapter.getCount(); i++) {
                    RoomInfo item = (RoomInfo) roomsActivity.roomAdapter.getItem(i);
                    if (roomId.equals(item.id)) {
                        roomsActivity.joinRoom(item, joinedName);
                        return;
                    }
                }
                return;
        }
    }
}
