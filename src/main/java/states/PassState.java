/*
 * Offers the current seat its two first-round choices, take and pass, in that order. Both seats
 * are stored as positions under "first" and "player", and readFrom looks them up again on the
 * round's table with getPlayerById.
 */
package states;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.game.actions.PasserAction;
import app.game.actions.TakeAction;
import game.Game;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;

/**
 * First bidding round: the current seat takes the turned card's suit or passes. firstSeat, the
 * dealer, speaks last.
 */
public final class PassState extends State {
    public PlayerSeat firstSeat;
    public PlayerSeat current;

    public PassState(Round round) {
        super(round);
    }

    public PassState(Round round, PlayerSeat firstSeat, PlayerSeat current) {
        super(round);
        this.firstSeat = firstSeat;
        this.current = current;
    }

    @Override
    public String getName() {
        return "Tour1";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // A null current, as left by the one-argument constructor before readFrom, yields no
        // action.
        if (this.current != null) {
            // No suit is given here, unlike PassingState, which passes each suit it allows.
            actions.add(new TakeAction(this, this.current, null));
            actions.add(new PasserAction(this, this.current));
        }
        return actions;
    }

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        this.firstSeat = (PlayerSeat) this.round.getTable().getPlayerById((Integer) reader.get("first"));
        this.current = (PlayerSeat) this.round.getTable().getPlayerById((Integer) reader.get("player"));
        return super.readFrom(reader, f, game);
    }

    @Override
    public void writeTo(Writer writer) {
        super.writeTo(writer);
        // Each key is set just before its write, because write uses the pending key and then
        // clears it.
        writer.key = "first";
        writer.write(this.firstSeat.position);
        writer.key = "player";
        writer.write(this.current.position);
    }
}
