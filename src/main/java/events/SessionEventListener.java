package events;

import java.util.List;

import game.Action;
import game.Round;
import game.Seat;
import game.State;

/**
 * Receives session events. actions is a raw List with no declared element type.
 */
public interface SessionEventListener {
    void onActiveSeatChanged(Seat seat);
    void onRoundStarted(Round round);
    void onStateEntered(State state, List actions);
    void onParamChanged(String key, String value);
    void onAfkChanged(Seat seat, boolean afk);
    void onActionStarted(Action action);
    void onStateChanged(State previous, State next);
}
