/*
 * Offers one RoundAction with code 2 for the trick's winner, the same action that PrepareState
 * builds with code 0. The winner is saved as its position under "player" and found again on the
 * round's table when read.
 */
package states;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.game.actions.RoundAction;
import game.Game;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;

/**
 * Four cards are down: the winner collects the trick.
 */
public final class TrickEndState extends State {
    public PlayerSeat winner;

    public TrickEndState(Round round) {
        super(round);
    }

    public TrickEndState(Round round, PlayerSeat winner) {
        super(round);
        this.winner = winner;
    }

    @Override
    public String getName() {
        return "TrickCompleted";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // No winner, as on a state from the one-argument constructor before readFrom, gives an
        // empty action list.
        if (this.winner != null) {
            actions.add(new RoundAction(this, this.winner, 2));
        }
        return actions;
    }

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        this.winner = (PlayerSeat) this.round.getTable().getPlayerById((Integer) reader.get("player"));
        return super.readFrom(reader, f, game);
    }

    @Override
    public void writeTo(Writer writer) {
        super.writeTo(writer);
        // Written after super.writeTo, so "player" sits beside the base state's keys in the same
        // node.
        writer.key = "player";
        writer.write(this.winner.position);
    }
}
