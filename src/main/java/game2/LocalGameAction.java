/*
 * Game controller that plays actions directly on the local game, with no network step. tryExecute
 * simply delegates to execute.
 */
package game2;

import app.bridge.JallalorGame;
import game.Action;

public final class LocalGameAction extends GameAction {
    public LocalGameAction(JallalorGame context) {
        super(context);
    }

    @Override
    public boolean tryExecute(Action action) {
        return execute(action);
    }

    @Override
    public boolean execute(Action action) {
        // The result is false when there is no active round or the round has no state yet.
        if (context.getActiveRound() != null && context.getActiveRound().getState() != null) {
            return context.getActiveRound().getState().playAction(action);
        }
        return false;
    }

    @Override
    public void pause() {
        context.beginUpdate();
    }

    @Override
    public void resume() {
        context.play();
    }

    @Override
    public void cancel() {
        // Cancelling does the same as pausing: both call beginUpdate.
        context.beginUpdate();
    }
}
