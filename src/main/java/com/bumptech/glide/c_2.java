package com.bumptech.glide;

import app.bridge.RoundState;
import cards.Card;
import cards.RankedCard;
import cards.Suit;
import java.util.ArrayList;
import java.util.List;
import meld.CarreMeld;
import meld.CentMeld;
import meld.CinquanteMeld;
import meld.JallalorMeld;
import meld.Meld;
import meld.TierceMeld;
import storage.Reader;

/**
 * The game's own meld helpers, kept under the name the code calls them by.
 */
public final class c_2 {

    /**
     * A meld read back by its saved "type"; null for an unknown type.
     */
    public static Meld l(RoundState round, Reader reader) {
        String type = String.valueOf(reader.get("type"));
        Meld meld;
        switch (type) {
            case "jallalor":
                meld = new JallalorMeld(round);
                break;
            case "tierce":
                meld = new TierceMeld(round);
                break;
            case "cinquante":
                meld = new CinquanteMeld(round);
                break;
            case "cent":
                meld = new CentMeld(round);
                break;
            case "carre":
                meld = new CarreMeld(round, 0);
                break;
            default:
                return null;
        }
        reader.readInto(meld);
        return meld;
    }

    /**
     * The jallalor of a hand: king and queen of trump, as one meld, or an empty list.
     */
    public static ArrayList<JallalorMeld> m(RoundState round, List<Card> hand, Suit trump) {
        ArrayList<JallalorMeld> melds = new ArrayList<>();
        RankedCard king = null;
        RankedCard queen = null;
        for (Card card : hand) {
            RankedCard ranked = (RankedCard) card;
            if (ranked.suit == trump && ranked.rank == 13) {
                king = ranked;
            } else if (ranked.suit == trump && ranked.rank == 12) {
                queen = ranked;
            }
        }
        if (king != null && queen != null) {
            JallalorMeld meld = new JallalorMeld(round);
            meld.addCard(queen);
            meld.addCard(king);
            melds.add(meld);
        }
        return melds;
    }
}
