/*
 * Receives the rooms screen's callbacks. A pull-to-refresh reloads the room list, a loaded list
 * fills the adapter and sets the list state, and a join result either opens the preparation screen
 * or shows an error. All the work is passed to the CGActivityMultiRooms given to the constructor.
 */
package app.scores2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.RoomAdapter;

import fr.selrerex.jallalor.R;
import fr.selrerex.cgandroidapp.activities.CGActivityMultiRooms;

import java.util.ArrayList;

import rooms.RoomsCallback;

public final class RoomJoinCallback implements RoomsCallback, SwipeRefreshLayout.OnRefreshListener {

    public final CGActivityMultiRooms activity;

    public RoomJoinCallback(CGActivityMultiRooms activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshRooms();
    }

    public final void onJoinResult(int result) {
        CGActivityMultiRooms roomsActivity = this.activity;
        // The list state is set to 3 for every join result, before the result is examined.
        roomsActivity.setListState(3);
        if (result == 0) {
            throw null;
        }
        // The result is shifted down by one. Result 1 gives code 0 and starts the preparation
        // activity with request code 2. Results 3, 4, 5 and 6 pick the full-room, wrong-password,
        // network and missing-room messages, and any other value, such as 2, shows the generic
        // error.
        int code = result - 1;
        if (code == 0) {
            roomsActivity.startActivityForResult(roomsActivity.preparationIntent(), 2);
            return;
        }
        int messageId = R.string.erreur_inconnu_sest_produite;
        if (code != 2) {
            if (code != 3) {
                if (code != 4) {
                    if (code == 5) {
                        messageId = R.string.room_no_longer_exist;
                    }
                } else {
                    messageId = R.string.network_issue;
                }
            } else {
                messageId = R.string.incorrect_password;
            }
        } else {
            messageId = R.string.room_full;
        }
        roomsActivity.showErrorDialog(R.string.join_game, messageId);
    }

    /**
     * State 3 is used for a non-empty list, 2 for a successful but empty load, and 1 for a failed
     * load.
     */
    public final void onRoomsLoaded(ArrayList rooms, boolean success) {
        CGActivityMultiRooms roomsActivity = this.activity;
        if (success) {
            if (rooms.size() > 0) {
                roomsActivity.setListState(3);
                RoomAdapter adapter = roomsActivity.roomAdapter;
                ArrayList roomList = adapter.roomList;
                // The adapter's list is cleared and refilled in place, so the adapter keeps its
                // own list object, and notifyDataSetChanged then redraws it.
                roomList.clear();
                roomList.addAll(rooms);
                adapter.notifyDataSetChanged();
                return;
            }
            roomsActivity.setListState(2);
            return;
        }
        roomsActivity.setListState(1);
    }
}
