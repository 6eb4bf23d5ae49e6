package rooms;

import java.util.ArrayList;

/**
 * Answers of the room requests.
 */
public interface RoomsCallback {
    /**
     * 1 joined, 3 room full, 4 wrong password, 5 network issue, 6 room gone, other values unknown
     * errors.
     */
    void onJoinResult(int result);

    void onRoomsLoaded(ArrayList rooms, boolean success);
}
