package packets;

import cards.Card;
import cards.Pile;
import dispatch.ActionPacket;
import game.Action;
import java.util.ArrayList;

/**
 * Moves one card, or every card of a list, to a pile. The list is read when the packet runs, so a
 * pile's own list moves the cards it holds at that time.
 */
public class CardMovePacket extends ActionPacket {
    public final ArrayList<Card> cards;
    public final Pile pile;

    public CardMovePacket(Action action, Card card, Pile pile) {
        super(action);
        this.cards = new ArrayList<>();
        this.cards.add(card);
        this.pile = pile;
    }

    public CardMovePacket(Action action, ArrayList<Card> cards, Pile pile) {
        super(action);
        this.cards = cards;
        this.pile = pile;
    }

    @Override
    public void run() {
        for (Card card : new ArrayList<>(this.cards)) {
            card.moveToPile(this.pile, -1);
        }
    }
}
