package util;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bridge.RoundState;
import cards.Card;
import cards.RankedCard;
import cards.Suit;
import game.GameUtils;
import meld.CarreMeld;
import meld.CentMeld;
import meld.CinquanteMeld;
import meld.Meld;
import meld.SequenceMeld;
import meld.TierceMeld;

/**
 * Meld search for the announces, and small list and resource helpers.
 */
public final class Finder {

    private Finder() {
    }

    /**
     * The announces a hand holds: a carré of J, 9, A, 10, K or Q, and each run of three or more
     * cards of one suit in the order 7, 8, 9, 10, J, Q, K, A (five cards give a cent; in a run of
     * eight the three left make a tierce). The jallalor is not among them. round may be null.
     */
    public static ArrayList<Meld> findAnnounces(RoundState round, List<? extends Card> hand) {
        ArrayList<Meld> melds = new ArrayList<>();
        for (int rank : new int[] {11, 9, 1, 10, 13, 12}) {
            CarreMeld carre = new CarreMeld(round, rank);
            for (Card card : hand) {
                if (((RankedCard) card).rank == rank) {
                    carre.addCard((RankedCard) card);
                }
            }
            if (carre.cards.size() == 4) {
                melds.add(carre);
            }
        }
        for (Suit suit : Suit.values()) {
            // cards of the suit by value, 7 to 14 (the ace)
            RankedCard[] byValue = new RankedCard[15];
            for (Card card : hand) {
                RankedCard rankedCard = (RankedCard) card;
                if (rankedCard.suit == suit && rankedCard.rank != 0) {
                    byValue[rankedCard.getValue()] = rankedCard;
                }
            }
            int top = 14;
            while (top >= 9) {
                int length = 0;
                while (length < 5 && top - length >= 7 && byValue[top - length] != null) {
                    length++;
                }
                if (length < 3) {
                    top -= length + 1;
                    continue;
                }
                SequenceMeld sequence = length == 3 ? new TierceMeld(round)
                        : length == 4 ? new CinquanteMeld(round) : new CentMeld(round);
                for (int i = 0; i < length; i++) {
                    sequence.addCard(byValue[top - i]);
                }
                sequence.major = byValue[top];
                melds.add(sequence);
                top -= length;
            }
        }
        return melds;
    }

    /**
     * The meld that beats all the others in the list, the first one on a tie; null for an empty
     * list.
     */
    public static Meld bestMeld(List<? extends Meld> melds, Suit trumpSuit) {
        Meld best = null;
        for (Meld meld : melds) {
            if (meld.beats(best, trumpSuit)) {
                best = meld;
            }
        }
        return best;
    }

    /**
     * Copies source into target in a random order: the deck shuffle of option 101.
     */
    public static void copyInto(List source, List target) {
        target.addAll(source);
        Collections.shuffle(target, GameUtils.random);
    }

    /**
     * The resource ids held by an array resource, 0 for an entry that is not a resource.
     */
    public static int[] findResourceIds(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
