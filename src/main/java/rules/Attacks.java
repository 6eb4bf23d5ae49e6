package rules;

import java.util.ArrayList;

import app.bridge.Trick;
import cards.Card;
import cards.RankedCard;
import cards.Suit;
import game.Seat;

/**
 * The cards a seat may play to the trick. The lead is free. Otherwise the led suit must be
 * followed, and on a trump lead with a higher trump than the best one played. A seat void in the
 * led suit must trump, over a trump already played when it can, unless its partner holds the
 * trick; with no trump any card goes.
 */
public final class Attacks {
    public final ArrayList<RankedCard> cards = new ArrayList<>();

    public Attacks(Seat seat, Trick trick, Suit trumpSuit) {
        ArrayList<RankedCard> hand = new ArrayList<>();
        for (Card card : seat.hand.cards) {
            hand.add((RankedCard) card);
        }
        if (trick == null || trick.cards.isEmpty()) {
            this.cards.addAll(hand);
            return;
        }
        Suit ledSuit = trick.cardAt(0).suit;
        trick.updateWinner(trumpSuit);
        ArrayList<RankedCard> followers = ofSuit(hand, ledSuit);
        if (ledSuit != trumpSuit && followers.isEmpty() && trick.winner != null && trick.winner.team == seat.team) {
            // the partner holds the trick: no need to trump
            this.cards.addAll(hand);
            return;
        }
        ArrayList<RankedCard> allowed = followers.isEmpty() ? ofSuit(hand, trumpSuit) : followers;
        if (allowed.isEmpty()) {
            this.cards.addAll(hand);
            return;
        }
        RankedCard best = trick.winningCard;
        if (allowed.get(0).suit == trumpSuit && best.suit == trumpSuit) {
            for (RankedCard card : allowed) {
                if (Geometry.outranks(card, best, trumpSuit)) {
                    this.cards.add(card);
                }
            }
        }
        if (this.cards.isEmpty()) {
            this.cards.addAll(allowed);
        }
    }

    private static ArrayList<RankedCard> ofSuit(ArrayList<RankedCard> hand, Suit suit) {
        ArrayList<RankedCard> result = new ArrayList<>();
        for (RankedCard card : hand) {
            if (card.suit == suit) {
                result.add(card);
            }
        }
        return result;
    }
}
