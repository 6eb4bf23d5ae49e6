package app.scores;

import android.content.Context;

import app.settings.OptionsCatalog;

/**
 * Adds nothing to OptionsCatalog beyond forwarding the constructor.
 */
public final class RoundScoreDialog extends OptionsCatalog {
    public RoundScoreDialog(Context context) {
        super(context);
    }
}
