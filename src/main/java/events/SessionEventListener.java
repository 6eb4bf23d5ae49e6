package events;

import java.util.List;

import game.Action;
import game.Round;
import game.Seat;
import game.State;

/**
 * Receives session events. commands is a raw List with no declared element type.
 */
public interface SessionEventListener {
    void onRequestSent(Seat service);
    void onResponseReceived(Round event);
    void onBatchReady(State services, List commands);
    void onKeyValueUpdated(String key, String value);
    void onStateChanged(Seat service, boolean state);
    void onErrorReported(Action mode);
    void onPairSwapped(State sender, State recipient);
}
