package game2;

import app.bridge.JallalorGame;
import game.Action;
import game.Game;
import game.Seat;

/**
 * Base controller through which actions are played on a game.
 */
public abstract class GameAction {

    /**
     * Reference de la partie associé avec le controlleur.
     */
    public final Game context;

    /**
     * The game is kept for the controller's whole life, and every action goes to it.
     */
    public GameAction(JallalorGame context) {
        this.context = context;
    }

    /**
     * Try to execute the specified action.
     *
     * @param action The action to execute.
     * @return {@code true} if the specified action has been accepted.
     */
    public abstract boolean tryExecute(Action action);

    /**
     * Execute the specified action.
     *
     * @param action The action to execute.
     * @return {@code true} if the specified action has been accepted.
     */
    public abstract boolean execute(Action action);

    /**
     * Pause the game.
     */
    public abstract void pause();

    /**
     * Resume the game.
     */
    public abstract void resume();

    /**
     * Number of received actions still waiting to run. It is zero for controllers that queue
     * nothing.
     */
    public int getPendingCount() {
        return 0;
    }

    public abstract void cancel();

    /**
     * Empty when the controller is not bound to a room.
     */
    public String getRoomId() {
        return "";
    }

    /**
     * The room's name shown on the game screen; empty when the controller is not bound to a room.
     */
    public String getRoomName() {
        return "";
    }

    /**
     * The default marks the player as away with no check and no notification.
     */
    public void setAfk(Seat seat, boolean afk) {
        seat.getPlayer().setAfk(afk);
    }
}
