package gameevents;

import java.util.ArrayList;

import online.Room;

/**
 * Room events for the game screen.
 */
public interface GameEventListener {
    /**
     * @param left    players who left the room since the last update
     * @param entered players who came in
     */
    void onRoomChanged(Room room, ArrayList left, ArrayList entered);

    /**
     * @param isLobbyList true when the room list changed, false for the joined room
     */
    void onSomethingChanged(boolean isLobbyList);

    /**
     * The game of the room is ready to be played.
     */
    void onReady();

    /**
     * The game was brought up to date from the room's master.
     */
    void onUpdate();
}
