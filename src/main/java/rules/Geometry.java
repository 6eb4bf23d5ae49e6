package rules;

import cards.RankedCard;
import cards.Suit;

/**
 * Card order and card points. In trump the order is J, 9, A, 10, K, Q, 8, 7 and the points are
 * 20, 14, 11, 10, 4, 3, 0, 0; in the other suits it is A, 10, K, Q, J, 9, 8, 7 with 11, 10, 4,
 * 3, 2, 0, 0, 0: 152 points in the deck.
 */
public final class Geometry {
    // ranks from the weakest to the strongest
    private static final int[] TRUMP_ORDER = {7, 8, 12, 13, 10, 1, 9, 11};
    private static final int[] PLAIN_ORDER = {7, 8, 9, 11, 12, 13, 10, 1};

    private Geometry() {
    }

    /**
     * Place of the card in the order of its suit, 0 for the 7 up to 7 for the strongest.
     */
    public static int rankOrder(RankedCard card, Suit trumpSuit) {
        int[] order = card.suit == trumpSuit ? TRUMP_ORDER : PLAIN_ORDER;
        for (int i = 0; i < order.length; i++) {
            if (order[i] == card.rank) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when card beats other: a higher card of the same suit, or a trump over a card of
     * another suit.
     */
    public static boolean outranks(RankedCard card, RankedCard other, Suit trumpSuit) {
        if (card.suit == other.suit) {
            return rankOrder(card, trumpSuit) > rankOrder(other, trumpSuit);
        }
        return card.suit == trumpSuit;
    }

    public static int cardPoints(RankedCard card, Suit trumpSuit) {
        switch (card.rank) {
            case 11:
                return card.suit == trumpSuit ? 20 : 2;
            case 9:
                return card.suit == trumpSuit ? 14 : 0;
            case 1:
                return 11;
            case 10:
                return 10;
            case 13:
                return 4;
            case 12:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Cards of the same suit worth the same points.
     */
    public static boolean isEquivalent(RankedCard card, RankedCard other, Suit trumpSuit) {
        return card.suit == other.suit && cardPoints(card, trumpSuit) == cardPoints(other, trumpSuit);
    }
}
