/*
 * Offers one RoundAction for the round's start player with code 0; EndPassState passes 1 and
 * TrickEndState 2 to the same action.
 */
package states;

import app.bridge.PlayerSeat;
import app.game.actions.RoundAction;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;

/**
 * The dealer deals the first cards and turns one up.
 */
public final class PrepareState extends State {
    public PrepareState(Round round) {
        super(round);
    }

    @Override
    public String getName() {
        return "Distrib1";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // The cast requires the start player to be a PlayerSeat.
        actions.add(new RoundAction(this, (PlayerSeat) this.round.startPlayer, 0));
        return actions;
    }
}
