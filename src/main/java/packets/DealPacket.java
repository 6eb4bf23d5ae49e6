package packets;

import cards.Card;
import cards.Pile;
import dispatch.ActionPacket;
import errors.EmptyPileException;
import game.Action;

/**
 * Deals the top card of the draw pile to a pile, then runs the callback if there is one.
 */
public class DealPacket extends ActionPacket {
    public final Pile pile;
    public final Runnable callback;
    public Card card;

    public DealPacket(Action action, Pile pile, Runnable callback) {
        super(action);
        this.pile = pile;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.card = this.action.getTable().drawPile.peekTop();
        } catch (EmptyPileException e) {
            throw new IllegalStateException(e);
        }
        this.card.moveToPile(this.pile, -1);
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
