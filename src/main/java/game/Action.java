/*
 * Runs one step of a round as a queue of ActionPacket items. start fills the queue through
 * createPending, and runNext takes packets from the front one at a time. If the game has action
 * listeners, each packet is handed to them with postActionDelayed and the chain stops there;
 * otherwise the next packet runs at once. When the queue is empty the action completes a single
 * time, and if getTargetState differs from the current state the round is switched to it, its
 * actions are applied and the game notifies its listeners.
 */
package game;

import app.game.actions.DistributeSecondAction;
import app.bridge.GameFactory;
import cards.Card;
import cards.Pile;
import dispatch.ActionObserver;
import dispatch.ActionPacket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

public abstract class Action implements OptionsStorage {

	public final State state; // set at constructor
	/**
	 * Holds ActionPacket items and stays null until start runs; runNext calls size on it, so it
	 * must not be called before start.
	 */
	public List pending; // set at start
	public Seat seat;
	/**
	 * Guards completion so that onComplete and the state switch run at most once per action.
	 */
	public boolean done = false;
	public boolean started;
	public long delayMillis;

    public Action(State state, Seat seat) {
        this.seat = seat;
		this.state = state;
		delayMillis = 1000;
    }

	/**
	 * Only DistributeSecondAction instances, including any subclasses, count as interactive.
	 */
	public boolean isInteractive() {
		return this instanceof DistributeSecondAction;
	}

	public final Table getTable() {
		return state.round.getTable();
	}

	@Override
	public boolean readFrom(Reader reader, GameFactory builder, Game parent) {
		if (reader.has("player")) {
			int seatPos = (int) reader.get("player");
			Table table = getTable();
			this.seat = table.getPlayerById(seatPos);
		}
		return false;
	}

	@Override
	public void writeTo(Writer writer) {
		writer.key = "name";
		writer.write(getName());
		if (seat != null) {
			writer.key = "player";
			writer.write(seat.position);
		}
	}

	public void copyFrom(Action other) {
	}

	/**
	 * The recursive call goes to the packet's own action, not necessarily this one, and a chain
	 * without listeners nests one call per packet.
	 */
	public final void runNext() {
		if (pending.size() > 0) {
            ActionPacket container = (ActionPacket) pending.remove(0);
            // The executed flag keeps a packet from running twice if the same container is reached
            // again.
            if (!container.executed) {
                container.executed = true;
                container.run();
                Action action = container.action;
                ArrayList observers = action.state.round.game.actionListeners;
                boolean delayed = false;
                if (observers.size() != 0) {
                    Iterator i = observers.iterator();
                    while (i.hasNext()) {
                        ActionObserver observer = (ActionObserver) i.next();
                        observer.postActionDelayed(container);
                    }
                    delayed = true;
                }
                // without observers the next packet runs right away
                if (!delayed && !container.advanced) {
                    // The advanced flag lets each packet trigger at most one chained runNext.
                    container.advanced = true;
                    action.runNext();
                }
            }
        } else {
			if (state != state.round.state)
				return; // invalid state
			if (!done) {
				GameLog.logDebug("CGCore", "Action completed " + this.getClass());
				onComplete();
				state.currentAction = null;
				// The target state is computed only after onComplete, so onComplete can still
				// affect it.
				State nextState = getTargetState();
				if (nextState != state) {
					GameLog.logDebug("CGCore", "State changed " + nextState);
					state.nextState = nextState;

					// The old state's nextState is recorded before the round switches. The state
					// passed to the notifications is read back from the round after applyActions.
					Round round = state.round;
					State oldState = round.state;
					round.state = state.nextState;
					round.applyActions();

					State newState = round.state;
					Game g = round.game;
					g.notifyStateChanged(oldState, newState);
					g.notifyStateEntered(round.state, round.state.getActions());
				} else {
					GameLog.logDebug("CGCore", "State changed to the same " + nextState);
				}
				done = true;
			}
		}
	}

	public void onComplete() {
	}

	public abstract State getTargetState();

	public abstract List createPending(Action action);

	public abstract String getName();

	/**
	 * Actions match when they have the same concrete class and either both have no seat or both
	 * have seats at the same position. Seats are compared only by position, not identity.
	 */
	public boolean isSameAs(Action other) {
		if (this.getClass() != other.getClass())
			return false;
		if (this.seat == null  &&  other.seat == null)
			return true;
		if ((this.seat == null) ^ (other.seat == null))
			return false;
		if (this.seat.position != other.seat.position)
			return false;
		return true;
	}

	/**
	 * By default an action accepts no card drops; card-moving subclasses override this.
	 */
	public boolean canDrop(Seat seat, Card card) {
		return false;
	}

	public boolean canDropOn(Seat seat, Card card, Pile dst, int z) {
		return false;
	}

	public final void start() {
		if (this.started)
			return;

		GameLog.logDebug("CGCore", "Action starting " + this.getClass());

		// A null result becomes an empty list, so runNext then goes straight to completion.
		this.pending = createPending(this);
		if (this.pending == null)
			this.pending = new ArrayList();
		this.started = true;
		runNext();
	}

	@Override
	public String toString() {
		return getName();
	}

}
