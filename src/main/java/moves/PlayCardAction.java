package moves;

import ai.PieceStore;
import app.bridge.RoundState;
import app.bridge.Trick;
import cards.Card;
import cards.Pile;
import game.Action;
import packets.CardMovePacket;

/**
 * Plays a card to the central pile and records it, with the rule that chose it, in the round's
 * current trick.
 */
public class PlayCardAction extends CardMovePacket {
    public final PieceStore reason;

    public PlayCardAction(Action action, Card card, Pile central, PieceStore reason) {
        super(action, card, central);
        this.reason = reason;
    }

    @Override
    public void run() {
        Trick trick = ((RoundState) this.action.state.round).getCurrentTrick();
        super.run();
        trick.insert(this.cards.get(0), -1);
        trick.reasons.add(this.reason);
    }
}
