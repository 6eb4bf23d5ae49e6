/*
 * One step of a round: the actions available to the players, built lazily by the subclass, the
 * action chosen, and an optional following state. Saved data names the state and each action, and
 * GameFactory recreates them by those names when reading. playAction accepts a move only if it
 * matches an available action. It then empties the list, notifies observers and starts the move,
 * so each state accepts at most one action.
 */
package game;

import app.bridge.GameFactory;
import errors.IllegalMoveException;
import java.util.ArrayList;
import java.util.List;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;
import util.StringUtils;

/**
 * Enregistre les actions à disposition d'un joueur et celle en cours d'exécution
 */
public abstract class State implements OptionsStorage {
    public final Round round;
    /**
     * Raw list of Action objects; it stays null until the first getActions call.
     */
    public List actions;
    public Action currentAction;
    public State nextState;

    public State(Round round) {
        if(round == null) { throw new NullPointerException(); }
        this.round = round;
        nextState = null;
        currentAction = null;
    }

    public abstract String getName();
    public abstract List createActions();

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        nextState = null;
        if(reader.has("nextState")) {
            String name = StringUtils.asString(reader.getChild("nextState").get("name"));
            State next = GameFactory.createState(name, this.round);
            nextState = next;
            reader.readInto(next, "nextState");
        }

        // getActions may run createActions here first; its result is then discarded by clear.
        getActions().clear();
        for(Reader childs : reader.getChildren("actions")) {
            String name = StringUtils.asString(childs.get("name"));
            Action action = GameFactory.createAction(name, this);
            childs.readInto(action);
            getActions().add(action);
        }

        return false;
    }

    @Override
    public void writeTo(Writer writer) {
        writer.key = "name";
        writer.write(getName());
        if(nextState != null) {
            writer.key = "nextState";
            writer.write(nextState);
        }
        writer.key = "actions";
        writer.write(getActions());
    }

    /**
     * createActions runs only on first use; a null result becomes an empty list, which also stops
     * later calls.
     */
    public final List<Action> getActions() {
        if(actions != null) {
            return actions;
        }
        actions = createActions();
        if(actions == null) {
            actions = new ArrayList();
        }
        return actions;
    }

    /**
     * Refused (false) while game.running is true or once an action is chosen. A move matches
     * either by equals or by a listed action of the same class for which isSameAs holds. In that
     * case the listed action copies the move's data, but the passed object becomes currentAction.
     * With no match it throws IllegalMoveException.
     */
    public final boolean playAction(Action play) {
        if(this.round.game.running) { return false; }
        if(this.currentAction != null) { return false; }

        boolean match = false;
        if(getActions().contains(play)) { match = true; }
        else {
            for(Object a : getActions()) {
                Action action = (Action)a;
                if(action.getClass().equals(play.getClass())) {
                    if(action.isSameAs(play)) {
                        action.copyFrom(play);
                        match = true;
                        break;
                    }
                }
            }
        }

        if(match) {
            // Emptying the list before start leaves nothing else to match, and currentAction set
            // blocks further calls.
            getActions().clear();
            this.currentAction = play;

            for(var obs : this.round.game.observers) {
                obs.onActionStarted(play);
            }

            play.start();
            return true;
        } else {
            throw new IllegalMoveException();
        }
    }

    /**
     * Recherche une action de la classe donnée pour un siège donné
     */
    public final Action findAction(Class classAction, Seat seat) {
        // The class must match exactly, so subclasses do not count; the seat is compared by
        // identity.
        for(int i = 0; i < getActions().size(); ++i) {
            Action action = getActions().get(i);
            if(action.getClass().equals(classAction) && action.seat == seat) {
                return action;
            }
        }
        return null;
    }

    public final boolean hasChosenAction() {
        return this.currentAction != null;
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder();
        str.append("   State ").append(getName()).append(" : ");

        str.append("Actions:").append(getActions().toString()).append("\n");

        return str.toString();
    }
}
