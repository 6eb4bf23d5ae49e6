package buttons;

import android.view.View;

import fr.selrerex.cgandroidapp.activities.CGActivityMultiPrepare;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;
import gametype.GameType;

/**
 * Click listener whose role is chosen by type: 6 is the waiting room's ready button, 7 the rooms
 * screen's create-room button.
 */
public final class OnlineButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public OnlineButtonClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 6:
                // Ready: the master's starts the game. The seats stay as they are from now on.
                CGActivityMultiPrepare prepare = (CGActivityMultiPrepare) target;
                prepare.session.ready();
                prepare.tableFragment.setEnabled(false);
                prepare.readyButton.setEnabled(false);
                return;
            default:
                // The create-game screen answers 3 when the room is created, 4 to refresh.
                CGActivityMultiRooms rooms = (CGActivityMultiRooms) target;
                rooms.startActivityForResult(rooms.createGameIntent().putExtra("GameType", GameType.INTERNET), 1);
                return;
        }
    }
}
