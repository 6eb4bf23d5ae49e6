/*
 * Handles the two buttons of the leave-rooms dialog. Type 0 closes the rooms activity and leaves
 * its session, and any other type only cancels the dialog.
 */
package app.scores2;

import android.content.DialogInterface;

import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;

public final class RoomExitListener implements DialogInterface.OnClickListener {
    // 0 leaves the rooms screen, any other value cancels the dialog.
    public final int type;
    public final CGActivityMultiRooms activity;

    public RoomExitListener(CGActivityMultiRooms activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                CGActivityMultiRooms roomsActivity = this.activity;
                // finish only schedules the end of the activity, so the session is still reachable
                // for the leave call that follows.
                roomsActivity.finish();
                roomsActivity.session.leave();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
