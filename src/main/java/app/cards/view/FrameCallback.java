package app.cards.view;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.bridge.GameFactory;
import errors.IllegalMoveException;
import game.Action;
import game.Game;
import game.PlayerType;
import game.Round;
import game.Seat;
import game.State;

/**
 * Mode 0 redraws the view when the renderer has a new drawable. Mode 2 is the follow-up of a
 * batch of actions: the table plays its own steps (deal, cut, collect) and the bots' moves, and
 * waits on the humans.
 */
public final class FrameCallback implements Runnable {
    public final CardGameView view;
    public final int mode;

    public FrameCallback(CardGameView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode != 2) {
            view.postInvalidateOnAnimation();
            return;
        }
        view.pendingRunnable = null;
        Game game = view.game;
        Round round = game != null ? game.getActiveRound() : null;
        State state = round != null ? round.state : null;
        if (state == null || view.controller == null || state.hasChosenAction()) return;

        List<Action> offered = new ArrayList<Action>(state.getActions());
        for (Action action : offered) {
            // the table's own steps (prepare, deal, collect) run whoever's seat they name
            if (action.seat == null || action.isInteractive()) {
                execute(action);
                return;
            }
        }
        for (Seat seat : game.getTable().players) {
            if (seat.player.type != PlayerType.BOT) continue;
            ArrayList<Action> seatActions = new ArrayList<>();
            for (Action action : offered) {
                if (action.seat == seat) seatActions.add(action);
            }
            if (seatActions.isEmpty()) continue;
            if (game.moveChooser == null) game.moveChooser = GameFactory.createMoveChooser();
            Action chosen = game.moveChooser.chooseMove(seat, seatActions);
            if (chosen != null) {
                execute(chosen);
                return;
            }
        }
    }

    private void execute(Action action) {
        try {
            view.controller.execute(action);
        } catch (IllegalMoveException e) {
            Log.w("Action", "Action not allowed");
        }
    }
}
