package network;

/**
 * Connection events of the online session, for the lobby and the waiting room.
 */
public interface GameStateListener extends ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onConnectionFailed();

    /**
     * @param graceful true when the session was closed on purpose
     */
    void onSessionClosed(boolean graceful);

    /**
     * A lost game is a lost connection for these screens.
     */
    @Override
    default void onConnectionLost() {
        onDisconnected();
    }
}
