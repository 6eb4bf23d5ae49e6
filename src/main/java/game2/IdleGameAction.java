/*
 * Game controller that never accepts an action: tryExecute and execute both return false. Its
 * pause, resume and cancel leave the game untouched.
 */
package game2;

import app.bridge.JallalorGame;
import game.Action;

public final class IdleGameAction extends GameAction {
    public IdleGameAction(JallalorGame context) {
        super(context);
    }

    @Override
    public boolean tryExecute(Action action) {
        return false;
    }

    @Override
    public boolean execute(Action action) {
        return false;
    }

    @Override
    public void pause() {
        // Do nothing.
    }

    @Override
    public void resume() {
        // Do nothing.
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
