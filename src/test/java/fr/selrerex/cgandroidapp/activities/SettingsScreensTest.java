/*
 * Drives the two settings activities under Robolectric: the app screen's groups and preference
 * types, the game screen's value checks and dependent switch, the storing of changes into
 * AppJallalor's settings and per-type game preferences, and the carousel dialog that picks a list
 * entry. Activities are built through setup, and the main looper is drained after clicks so that
 * listeners and fragment transactions have run before anything is asserted. Within a test, each
 * newly opened screen reads back what earlier steps stored through the same application.
 */
package fr.selrerex.cgandroidapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.scores2.SettingsFragment;
import app.settings.BidActionView;
import fr.selrerex.cgandroid.widgets.SwipeView;
import fr.selrerex.cgandroidapp.preferences.IntEditTextPreference;
import fr.selrerex.cgandroidapp.preferences.IntListPreference;
import fr.selrerex.cgandroidapp.preferences.SwipeListPreference;
import fr.selrerex.jallalor.AppJallalor;
import gametype.GameType;
import view.StyleOption;
import zalnozo.ZalnoZoDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Passes the GameType extra the game options screen needs; without it the activity finishes at
     * once, as gameOptionsWithoutAGameTypeClose checks.
     */
    private static CGActivityGameOptions openGameOptions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGActivityGameOptions.class)
                .putExtra("GameType", GameType.LOCAL_SOLO);
        return Robolectric.buildActivity(CGActivityGameOptions.class, intent).setup().get();
    }

    /**
     * Runs the tasks queued on the paused main looper, such as click handlers and fragment
     * commits.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothCatalogsOpenAsGroupedPreferenceScreensShowingTheirValues() {
        CGActivityAppOptions app = Robolectric.buildActivity(CGActivityAppOptions.class).setup().get();
        SettingsFragment fragment = app.settingsFragment;
        PreferenceScreen screen = fragment.getPreferenceScreen();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            groups.add(screen.getPreference(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Graphismes", "Sons", "Multijoueur", "Ergonomie", "Aide"), groups);
        // Each key maps to its own preference class; the size list shows its entry label as
        // summary, the speed seek bar starts below zero, and app_fullscreen is absent from this
        // screen.
        assertTrue(fragment.findPreference("app_card_style") instanceof SwipeListPreference);
        assertEquals("Normales", ((IntListPreference) fragment.findPreference("app_cards_size")).getSummary());
        assertTrue(((SwitchPreference) fragment.findPreference("app_sound_enable")).isChecked());
        assertTrue(fragment.findPreference("app_multi_nickname") instanceof EditTextPreference);
        assertEquals(-3, ((SeekBarPreference) fragment.findPreference("app_play_speed")).getMin());
        assertEquals(null, fragment.findPreference("app_fullscreen"));
        assertEquals("Jallalor Options générales", app.getTitle().toString());

        // For LOCAL_SOLO the stored 1000 shows both as summary text and as the edit text.
        SettingsFragment game = openGameOptions().settingsFragment;
        assertEquals("1000 points pour gagner", game.findPreference("game_points_win").getSummary());
        assertEquals("1000", ((IntEditTextPreference) game.findPreference("game_points_win")).getText());
        assertFalse(((SwitchPreference) game.findPreference("game_enable_announces")).isChecked());
    }

    @Test
    public void gameOptionsWithoutAGameTypeClose() {
        CGActivityGameOptions activity = Robolectric.buildActivity(CGActivityGameOptions.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChangeIsCheckedStoredAndReadBackAndEnablesItsDependent() {
        SettingsFragment fragment = openGameOptions().settingsFragment;
        IntEditTextPreference points = fragment.findPreference("game_points_win");
        // The listener rejects values too low, too high and not numeric; callChangeListener only
        // asks, so the accepted 1500 is then written with setText.
        assertFalse(points.callChangeListener("50"));
        assertFalse(points.callChangeListener("3500"));
        assertFalse(points.callChangeListener("mille"));
        assertTrue(points.callChangeListener("1500"));
        points.setText("1500");
        // The win-with-announces entry follows the announces switch: disabled while it is off,
        // enabled once idle has run the click.
        assertFalse(fragment.findPreference("game_win_with_announces").isEnabled());
        fragment.findPreference("game_enable_announces").performClick();
        idle();
        assertTrue(fragment.findPreference("game_win_with_announces").isEnabled());
        assertEquals("1500 points pour gagner", points.getSummary());

        // The write reaches the application's game preferences for the type: option 1 reads 1500
        // and the summary mentions the points and announces.
        AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
        assertEquals(1500, app.getGamePreferences(GameType.LOCAL_SOLO).getOption(1).getValue());
        String rules = app.getGamePreferences(GameType.LOCAL_SOLO).summary.describe();
        assertTrue(rules, rules.startsWith("1500 points pour gagner") && rules.contains("Avec annonces"));

        SettingsFragment reopened = openGameOptions().settingsFragment;
        assertEquals("1500", ((IntEditTextPreference) reopened.findPreference("game_points_win")).getText());
        assertTrue(((SwitchPreference) reopened.findPreference("game_enable_announces")).isChecked());
    }

    /**
     * After the click, idle lets the dialog fragment commit so it can be found by the screens' tag
     * in the parent fragment manager.
     */
    private static ZalnoZoDialogFragment openCarousel(SettingsFragment fragment, SwipeListPreference preference) {
        preference.performClick();
        idle();
        return (ZalnoZoDialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("CGActivityPreferences.DialogFragmentTag");
    }

    @Test
    public void theScreenAndItsOpenCarouselComeBackAfterRecreation() {
        AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
        // entry values that are not their positions
        ((StyleOption) app.getSettings().getOption(103)).values = new int[] {10, 20, 30};
        // The carousel is swiped to page 2 and left open, so recreation must restore the dialog
        // and its page, not a stored value.
        ActivityController<CGActivityAppOptions> controller = Robolectric.buildActivity(CGActivityAppOptions.class).setup();
        SettingsFragment fragment = controller.get().settingsFragment;
        openCarousel(fragment, fragment.findPreference("app_table_style")).swipeView.setCurrentItem(2);

        // recreate rebuilds the activity from its saved state; idle lets the restored fragments
        // attach before the new fragment is read.
        controller.recreate();
        idle();
        fragment = controller.get().settingsFragment;
        ZalnoZoDialogFragment dialog = (ZalnoZoDialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("CGActivityPreferences.DialogFragmentTag");
        assertEquals(2, dialog.swipeView.getCurrentItem());
        // The rebuilt screen's listeners work: clicking the sound switch stores false in option
        // 501.
        fragment.findPreference("app_sound_enable").performClick();
        idle();
        assertEquals(false, app.getSettings().getOption(501).getValue());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSwipeListOpensTheCarouselAndStoresTheChosenEntry() {
        AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
        // 7 matches no entry value, so valueIndex is -1 and the carousel opens on page 0.
        app.getSharedPreferences("AppPreferences", 0).edit().putInt("app_table_style", 7).commit();
        SettingsFragment fragment = Robolectric.buildActivity(CGActivityAppOptions.class).setup().get().settingsFragment;
        SwipeListPreference tableStyle = fragment.findPreference("app_table_style");
        assertEquals(-1, tableStyle.valueIndex);

        ZalnoZoDialogFragment dialog = openCarousel(fragment, tableStyle);
        SwipeView carousel = dialog.swipeView;
        // Three pages, one per entry; confirming page 1 with the positive button stores 1 and
        // shows that entry's label as summary.
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(0, carousel.getCurrentItem());
        carousel.setCurrentItem(1);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, app.getSettings().getOption(103).getValue());
        assertEquals("Tapis rouge", tableStyle.getSummary());
        SettingsFragment reopened = Robolectric.buildActivity(CGActivityAppOptions.class).setup().get().settingsFragment;
        assertEquals(1, openCarousel(reopened, reopened.findPreference("app_table_style")).swipeView.getCurrentItem());

        // the game's table is drawn in that style
        BidActionView view = new BidActionView(reopened.requireActivity());
        view.setAppOptions(app.getSettings());
        // NATIVE graphics mode makes Robolectric really draw, so the pixel at (4, 4) of this 8x8
        // bitmap can be compared with the chosen style's colour.
        Bitmap table = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.createRenderer().drawTable(new Canvas(table), 8, 8);
        assertEquals(Color.rgb(120, 30, 30), table.getPixel(4, 4));
    }
}
