/*
 * Offers one DistributeSecondAction built from the round's start player and its goingPlayer.
 */
package states;

import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.game.actions.DistributeSecondAction;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;

/**
 * A seat took: the dealer deals the rest of the cards.
 */
public final class TakeState extends State {
    public TakeState(Round round) {
        super(round);
    }

    @Override
    public String getName() {
        return "Distrib2";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // The casts require round to be a RoundState and startPlayer to be a PlayerSeat; the
        // action receives whatever goingPlayer holds, even null.
        actions.add(new DistributeSecondAction(this, (PlayerSeat) this.round.startPlayer, ((RoundState) this.round).goingPlayer));
        return actions;
    }
}
