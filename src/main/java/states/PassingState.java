/*
 * Offers the current seat the second-round choices: one TakeAction for each suit other than the
 * turned card's, then PasserAction last. The turned suit comes from the RoundState's trump card,
 * so round must be a RoundState. firstSeat and current are saved as positions under "first" and
 * "player" and are looked up on the round's table when read.
 */
package states;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.game.actions.PasserAction;
import app.game.actions.TakeAction;
import cards.Suit;
import game.Game;
import game.Round;
import game.State;
import java.util.ArrayList;
import java.util.List;
import storage.Reader;
import storage.Writer;

/**
 * Second bidding round: the current seat names a suit other than the turned card's, or passes.
 * firstSeat, the dealer, speaks last.
 */
public final class PassingState extends State {
    public PlayerSeat firstSeat;
    public PlayerSeat current;

    public PassingState(Round round) {
        super(round);
    }

    public PassingState(Round round, PlayerSeat firstSeat, PlayerSeat current) {
        super(round);
        this.firstSeat = firstSeat;
        this.current = current;
    }

    @Override
    public String getName() {
        return "Tour2";
    }

    @Override
    public List createActions() {
        ArrayList actions = new ArrayList();
        // With no current seat there is no action at all, not even a pass.
        if (this.current != null) {
            Suit turned = ((RoundState) this.round).trumpCard.suit;
            // Suits are visited in Suit's declaration order, so the takes appear in that order and
            // the turned suit is skipped wherever it falls.
            for (Suit suit : Suit.values()) {
                if (suit != turned) {
                    actions.add(new TakeAction(this, this.current, suit));
                }
            }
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
        writer.key = "first";
        writer.write(this.firstSeat.position);
        writer.key = "player";
        writer.write(this.current.position);
    }
}
