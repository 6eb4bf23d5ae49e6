package text;

import android.content.Context;

import app.cards.render.TableRenderContext;
import cards.RankedCard;
import fr.selrerex.jallalor.R;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Name of a card as the announces show it, such as "A de cœur"; empty for none.
     */
    public static String cardName(Context context, RankedCard card) {
        if (card == null) {
            return "";
        }
        String[] suits = context.getResources().getStringArray(R.array.suit_names);
        return context.getString(R.string.card_name, TableRenderContext.rankName(card.rank), suits[card.suit.ordinal()]);
    }
}
