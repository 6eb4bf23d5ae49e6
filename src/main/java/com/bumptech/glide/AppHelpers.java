package com.bumptech.glide;

import android.content.Context;
import app.bridge.RoundState;
import app.options.model.OptionsManager;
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
 * App helpers kept in this package (not a Glide class).
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /**
     * The int array resource as boxed Integers, the values of a ChoiceOption.
     */
    public static Object[] boxedIntArray(Context context, int arrayRes) {
        int[] ids = context.getResources().getIntArray(arrayRes);
        Object[] values = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = ids[i];
        }
        return values;
    }

    /**
     * Game speed factor from the play speed setting (option 402, -3 to 3): 0.7, 1.0 and 1.5 at
     * -3, 0 and 3. It is the inverse of the speed icon step that RoomAdapter draws from a speed.
     */
    public static float speedFactor(OptionsManager settings) {
        int step = (Integer) settings.getOption(402).getValue();
        return (float) ((18.5d - Math.sqrt(18.5d * 18.5d - 20d * (13.5d + step))) / 10d);
    }

    /**
     * A meld read back by its saved "type"; null for an unknown type.
     */
    public static Meld readMeld(RoundState round, Reader reader) {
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
    public static ArrayList<JallalorMeld> findJallalor(RoundState round, List<Card> hand, Suit trump) {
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
