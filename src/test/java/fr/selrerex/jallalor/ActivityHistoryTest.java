/*
 * Runs the history screen under Robolectric against rows written straight into the Room database's
 * "games" table, then checks its list, item click, swipe-to-delete, the clear-history dialog and
 * the empty state. Each test first archives its games through archive, then builds the activity so
 * it reads them at setup. It uses list to lay the ListView out before reading rows, and archived
 * to count what is left in the database after a removal.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cache.HistoryStore;
import historydb.HistoryEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The history screen over the Room history database. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

    /**
     * Start dates are in seconds, so NOW - 60 is one minute ago and NOW - 7200 two hours ago;
     * being read once, every test in the class shares this origin.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;

    /** Archives a game as the game screen does: one row of "games", keyed by its start date. */
    private static void archive(long startDate, String type, String score) {
        // Creates the application's HistoryStore when none exists yet, so there is a database to
        // write through.
        AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
        if (app.historyStore == null) {
            app.historyStore = new HistoryStore(app);
        }
        ContentValues row = new ContentValues();
        row.put("startDate", startDate);
        row.put("gameType", type);
        row.put("data", "{}");
        row.put("params", "{\"score\":\"" + score + "\"}");
        row.put("options", "{}");
        // Writes with CONFLICT_REPLACE, so archiving two games with the same start date keeps only
        // the second; params carries the score text the list row shows.
        app.historyStore.database.getOpenHelper().getWritableDatabase().insert("games", SQLiteDatabase.CONFLICT_REPLACE, row);
    }

    private static ListView list(ActivityHistory activity) {
        ListView listView = activity.findViewById(R.id.listView);
        // Without an explicit measure and layout Robolectric builds no row views and getChildAt
        // returns null; 480 by 800 pixels is room enough for the rows used here.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
        return listView;
    }

    private static int archived(ActivityHistory activity) {
        // Reads the activity's own database rather than the adapter, to check that a removal
        // reached storage.
        return activity.historyManager.database.historyDao().getAll().size();
    }

    @Test
    public void listsTheArchivedGamesNewestFirst() {
        archive(NOW - 7200, "LOCAL_SOLO", "1020 / 640");
        archive(NOW - 60, "LOCAL_MULTI", "310 / 1005");
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        ListView listView = list(activity);
        assertEquals(2, listView.getAdapter().getCount());
        // The game archived one minute ago comes before the one from two hours ago, so rows are
        // sorted by start date, newest first.
        View first = listView.getChildAt(0);
        assertEquals("Multijoueur local", ((TextView) first.findViewById(R.id.txtType)).getText().toString());
        assertEquals("310 / 1005", ((TextView) first.findViewById(R.id.txtScore)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txtDate)).getText().length() > 0);
        assertEquals("1020 / 640", ((TextView) listView.getChildAt(1).findViewById(R.id.txtScore)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void choosingAGameOpensItsScores() {
        archive(NOW - 60, "LOCAL_SOLO", "162 / 0");
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        ListView listView = list(activity);
        listView.performItemClick(listView.getChildAt(0), 0, listView.getAdapter().getItemId(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityScores.class.getName(), intent.getComponent().getClassName());
        // The GameId extra is the game's start date, its key in the "games" table.
        assertEquals(NOW - 60, intent.getLongExtra("GameId", -1));
    }

    @Test
    public void aSwipeRemovesOneGame() {
        archive(NOW - 7200, "LOCAL_SOLO", "1020 / 640");
        archive(NOW - 60, "LOCAL_MULTI", "310 / 1005");
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        ListView listView = list(activity);
        View second = listView.getChildAt(1);
        // Touches the vertical middle of the second row, the older game, at x = 20.
        float y = second.getTop() + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        // Four moves of 80 pixels take the finger to x = 340 within 40 ms, and the release at x =
        // 400 ends a fast horizontal swipe of 380 pixels.
        for (int step = 1; step <= 4; step++) {
            listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE, 20 + 80 * step, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 400, y, 0));
        assertEquals(1, listView.getAdapter().getCount());
        HistoryEntry left = activity.historyManager.database.historyDao().getAll().get(0);
        // Only the newer game (NOW - 60) remains, so the swipe removed the row it started on.
        assertEquals(NOW - 60, left.startDate);
    }

    @Test
    public void clearHistoryAsksThenEmptiesListAndDatabase() {
        archive(NOW - 3 * 86400, "LOCAL_SOLO", "1020 / 640");
        archive(NOW - 60, "LOCAL_MULTI", "310 / 1005");
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.clearHistory);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers four periods; the first and the fourth are chosen below.
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        // "the last hour" keeps the older game
        dialog.getListView().performItemClick(null, 0, 0);
        // Lets the work the choice posted to the main looper run before the list and the database
        // are checked.
        ShadowLooper.idleMainLooper();
        // The game from three days ago survives the one-hour clear, both in the list and in
        // storage.
        assertEquals(1, list(activity).getAdapter().getCount());
        assertEquals(1, archived(activity));

        shadowOf(activity).clickMenuItem(R.id.clearHistory);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 3); // always
        ShadowLooper.idleMainLooper();
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(0, archived(activity));
        // With nothing left, the empty view is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withNoGameTheScreenSaysSo() {
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        assertEquals(0, list(activity).getAdapter().getCount());
        TextView empty = activity.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no archived game, the empty view shows the no_game_in_history text.
        assertEquals(activity.getString(R.string.no_game_in_history), empty.getText().toString());
    }
}
