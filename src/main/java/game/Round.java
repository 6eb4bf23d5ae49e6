/*
 * Base of one round of play: it links the game, a score object, the previous round, the starting
 * and current seats, and the current State. Subclasses must also be RoundState, since the
 * constructor casts this to build the TrickScorer. applyActions tells observers which human seat
 * must act first, and runActions drives the chosen action of the current state to its end.
 */
package game;

import app.bridge.RoundState;
import app.bridge.TrickScorer;
import java.util.List;
import storage.OptionsStorage;

public abstract class Round implements OptionsStorage {
    public final TrickScorer score;
    public final Game game;
    public final Round previousRound;   // Manche précédente, ou null
    public Seat startPlayer;
    public Seat currentPlayer;

    public State state;

    public Round(Game game, Seat startPlayer, Round previousRound) {
        if(game == null) { throw new NullPointerException(); }
        this.game = game;
        // The cast throws ClassCastException unless the concrete subclass is a RoundState; the
        // scorer gets this before subclass fields are set.
        this.score = new TrickScorer((RoundState) this);
        this.previousRound = previousRound;
        this.startPlayer = startPlayer;
    }

    /**
     * Prévient les observateurs pour la première action attendue d'un joueur humain
     */
    public final void applyActions() {
        if(state == null) { return; }
        boolean waiting = false;
        List<Action> actions = state.getActions();
        // Scans actions in list order and table seats in table order; only the first action owned
        // by a human seat triggers onActiveSeatChanged, then both loops stop. With no such action,
        // observers hear nothing.
        for(int i = 0; i < actions.size(); ++i) {
            Action a = actions.get(i);
            for(int j = 0; j < this.getTable().players.size(); ++j) {
                Seat s = this.getTable().players.get(j);
                if(s.isHuman() && a.seat == s) {
                    waiting = true;

                    for(var obs : this.game.observers) {
                        obs.onActiveSeatChanged(s);
                    }

                    break;
                }
            }
            if(waiting) {
                break;
            }
        }
    }

    public final Table getTable() { return this.game.getTable(); }

    public final State getState() { return this.state; }

    /**
     * Only a FinalState marks the round as finished; a null state does not.
     */
    public final boolean isFinal() { return this.state instanceof FinalState; }

    /**
     * Runs every pending step of the current action, then calls runNext once more, so even an
     * empty queue gets one call. Nothing happens without a state or a chosen action.
     */
    public final void runActions() {
        if(this.state == null) { return; }
        Action action = this.state.currentAction;
        if(action == null) { return; }

        while(action.pending.size() > 0) {
            action.runNext();
        }
        action.runNext();
    }

    public final TrickScorer getScore() { return this.score; }

    public abstract RoundState nextRound();

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder("Round : \n");
        if(this.state != null) {
            str.append(this.state.toString());
        } else {
            str.append("No current state\n");
        }
        str.append("Score : ").append(this.score.toString()).append("\n");
        return str.toString();
    }
}
