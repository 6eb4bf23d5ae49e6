/*
 * Moves each card of the order list to the pile, one at a time and in list order, so that the pile
 * takes the new order when the packet runs.
 */
package packets;

import cards.Card;
import cards.Pile;
import dispatch.ActionPacket;
import game.Action;
import java.util.ArrayList;

/**
 * Puts the cards of a pile in a new order.
 */
public class ReorderPacket extends ActionPacket {
    public final Pile pile;
    public final ArrayList<Card> order;

    public ReorderPacket(Action action, Pile pile, ArrayList<Card> order) {
        super(action);
        this.pile = pile;
        this.order = order;
    }

    @Override
    public void run() {
        // The loop runs over a copy, so moving the cards cannot disturb it even if the order list
        // is the pile's own.
        ArrayList<Card> order = new ArrayList<>(this.order);
        for (Card card : order) {
            card.moveToPile(this.pile, -1);
        }
    }
}
