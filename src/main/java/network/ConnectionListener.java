package network;

/**
 * Told when the online game finds itself out of step with the room's master.
 */
public interface ConnectionListener {
    void onConnectionLost();
}
