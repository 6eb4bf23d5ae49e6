/*
 * Specialises OptionsCatalog without adding behaviour, building it from the given Context.
 */
package app.scores;

import android.content.Context;

import app.settings.OptionsCatalog;

public final class AppOptionsCatalog extends OptionsCatalog {
    public AppOptionsCatalog(Context context) {
        super(context);
    }
}
