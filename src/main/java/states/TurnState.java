/*
 * Offers the single PlayAction of the seat whose turn it is; only the seat is passed, so the
 * choice of card is left to that action. The seat is kept as its position under "player" and
 * looked up on the round's table when the state is read back.
 */
package states;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.game.actions.PlayAction;
import game.Game;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;

/**
 * A seat plays one of its legal cards to the current trick.
 */
public final class TurnState extends State {
    public PlayerSeat seat;

    public TurnState(Round round) {
        super(round);
    }

    public TurnState(Round round, PlayerSeat seat) {
        super(round);
        this.seat = seat;
    }

    @Override
    public String getName() {
        return "PlayCard";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // An unset seat gives no action, so the state offers nothing until readFrom or the
        // two-argument constructor sets the seat.
        if (this.seat != null) {
            actions.add(new PlayAction(this, this.seat));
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
