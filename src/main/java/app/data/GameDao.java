package app.data;

import app.options.model.Option;
import cards.RankedCard;
import cards.Suit;
import rules.Geometry;

/**
 * Order of the cards in the human's hand: suits in alternating colors, the trump suit first, last
 * or in its place (option 1003: 0, 1, 2), and cards by strength, lowest first when option 1002 is
 * on.
 */
public final class GameDao {
    private static final Suit[] SUIT_ORDER = {Suit.HEART, Suit.SPADE, Suit.DIAMOND, Suit.CLUBS};

    public final Option sortCards;
    public final Option trumpPlace;
    public Suit trumpSuit;

    public GameDao(Option sortCards, Option trumpPlace) {
        this.sortCards = sortCards;
        this.trumpPlace = trumpPlace;
    }

    private int suitRank(Suit suit) {
        int place = 2;
        if (trumpPlace != null && trumpPlace.getValue() instanceof Integer) {
            place = (Integer) trumpPlace.getValue();
        }
        if (suit == trumpSuit && place == 0) return -1;
        if (suit == trumpSuit && place == 1) return 4;
        for (int i = 0; i < SUIT_ORDER.length; i++) {
            if (SUIT_ORDER[i] == suit) return i;
        }
        return 0;
    }

    public int compare(RankedCard a, RankedCard b) {
        int bySuit = Integer.compare(suitRank(a.suit), suitRank(b.suit));
        if (bySuit != 0) return bySuit;
        int byRank = Integer.compare(Geometry.rankOrder(a, trumpSuit), Geometry.rankOrder(b, trumpSuit));
        boolean lowestFirst = sortCards == null || !Boolean.FALSE.equals(sortCards.getValue());
        return lowestFirst ? byRank : -byRank;
    }
}
