package online;

/**
 * Connection events for the game screen.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    /**
     * The server put the local player out of the room.
     */
    void onKicked();
}
