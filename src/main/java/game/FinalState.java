/*
 * Terminal round state: createActions returns null, which State.getActions turns into an empty
 * action list.
 */
package game;

import java.util.List;

/**
 * Etat final de la partie
 */
public final class FinalState extends State {
    public FinalState(Round round) {
        super(round);
    }

    @Override
    public final String getName() {
        return "Final";
    }

    @Override
    public final List createActions() {
        return null;
    }
}
