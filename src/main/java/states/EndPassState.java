package states;

import app.game.actions.RoundAction;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;

/**
 * Nobody took: the cards are gathered and dealt again by the next seat.
 */
public final class EndPassState extends State {
    public EndPassState(Round round) {
        super(round);
    }

    @Override
    public String getName() {
        return "AucunPreneur";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        actions.add(new RoundAction(this, 1));
        return actions;
    }
}
