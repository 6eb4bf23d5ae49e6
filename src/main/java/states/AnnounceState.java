/*
 * Offers the single AnnounceAction of the seat whose turn it is to announce, and create finds that
 * seat by walking the table. When no remaining seat before the dealer holds a meld, create returns
 * null and the caller gets no state to enter. The seat is saved as its position under "player".
 */
package states;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.game.actions.AnnounceAction;
import game.Game;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;
import util.Finder;

/**
 * A seat whose hand holds melds chooses which to announce.
 */
public final class AnnounceState extends State {
    public PlayerSeat seat;

    public AnnounceState(Round round) {
        super(round);
    }

    public AnnounceState(Round round, PlayerSeat seat) {
        super(round);
        this.seat = seat;
    }

    /**
     * The first seat from "from" on whose hand holds melds, or null once the walk is back at the
     * seat that announces first.
     */
    public static AnnounceState create(RoundState round, PlayerSeat from) {
        PlayerSeat first = round.getDealer();
        // Steps with nextPlayer and stops on reaching the dealer; when from is already the dealer
        // the loop body never runs and the result is null.
        for (PlayerSeat seat = from; seat != first; seat = (PlayerSeat) round.getTable().nextPlayer(seat)) {
            if (Finder.findAnnounces(round, seat.hand.cards).size() > 0) {
                return new AnnounceState(round, seat);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "AnnounceDecision";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // A seat is null only on a state built by the one-argument constructor before readFrom
        // runs; such a state offers no action.
        if (this.seat != null) {
            actions.add(new AnnounceAction(this, this.seat));
        }
        return actions;
    }

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        this.seat = (PlayerSeat) this.round.getTable().getPlayerById((Integer) reader.get("player"));
        return super.readFrom(reader, f, game);
    }

    @Override
    public void writeTo(Writer writer) {
        super.writeTo(writer);
        writer.key = "player";
        writer.write(this.seat.position);
    }
}
