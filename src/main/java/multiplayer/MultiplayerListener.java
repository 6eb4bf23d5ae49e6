package multiplayer;

/**
 * The room list screen, told of the login's outcome.
 */
public interface MultiplayerListener {
    /**
     * Leaves the online screens with the error code and message for the main menu.
     */
    void finishWithError(int errorCode, String message);

    void refreshRooms();
}
