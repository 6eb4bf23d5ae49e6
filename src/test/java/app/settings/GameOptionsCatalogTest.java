/*
 * Checks that catalog options bound to a SharedPreferences-backed PreferenceStore persist: a value
 * set through one OptionsManager is read by a second one opened over the same file, and the rules
 * summary text follows it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.options.model.OptionsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import preferences.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameOptionsCatalogTest {

    /** As AppJallalor.getGamePreferences joins them: catalog options over the type's preferences file. */
    private static OptionsManager openGameOptions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Preferences_LOCAL_SOLO", Context.MODE_PRIVATE);
        // Each call builds a new OptionsManager, so what the reopened one in the test shows is
        // read back through the store.
        OptionsManager options = new GameOptionsCatalog(context).createOptions();
        options.setStore(new PreferenceStore(prefs, "Preferences_LOCAL_SOLO"));
        return options;
    }

    @Test
    public void optionsKeepTheirValuesInThePreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        OptionsManager options = openGameOptions(context);
        // Before any write option 1 holds 1000; after reopening, the two written options show 1500
        // and true, and 101, never set, keeps false.
        assertEquals(1000, options.getOption(1).getValue());
        options.getOption(1).setValue(1500);
        options.getOption(103).setValue(true);

        OptionsManager reopened = openGameOptions(context);
        assertEquals(1500, reopened.getOption(1).getValue());
        assertEquals(true, reopened.getOption(103).getValue());
        assertEquals(false, reopened.getOption(101).getValue());
        assertTrue(reopened.summary.describe().startsWith("1500 points pour gagner"));
    }
}
