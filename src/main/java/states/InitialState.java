package states;

import app.game.actions.PrepareAction;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;

/**
 * Start of a round: the draw pile is prepared. Option 101 shuffles it, option 102 cuts it.
 */
public final class InitialState extends State {
    public InitialState(Round round) {
        super(round);
    }

    @Override
    public String getName() {
        return "Initial";
    }

    @Override
    public List createActions() {
        boolean shuffle = (Boolean) this.round.game.getOptions().getOption(101).getValue();
        boolean cut = (Boolean) this.round.game.getOptions().getOption(102).getValue();
        ArrayList actions = new ArrayList();
        actions.add(new PrepareAction(this, shuffle, cut));
        return actions;
    }
}
