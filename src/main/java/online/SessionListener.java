package online;

import java.util.ArrayList;

/**
 * Events of the joined room, for the waiting room.
 */
public interface SessionListener {
    void updateTable(GameTable table, ArrayList joined, ArrayList left);

    /**
     * The local player is no longer in the room and goes back to the room list.
     */
    void onRoomsRequested();

    void onError();
}
