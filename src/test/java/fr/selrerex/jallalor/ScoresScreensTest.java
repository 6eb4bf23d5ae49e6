/*
 * Each test takes the finished game from RoundDetailTest.playedGame and opens ActivityScores in
 * one of three ways: by GameType (local solo or internet), or by a history GameId for an entry the
 * test inserts. The tests cover the round list with its team lists and footer totals, and the
 * expanding of a single row. They also cover the win dialog depending on the win checker's point
 * target, and the banner after the ad networks give no ad. The remaining tests cover the thanks
 * flow ending in a fullscreen window, the timed close of an online game with no connection, and
 * the close on an unknown game id.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bridge.JallalorGame;
import app.bridge.Team;
import app.scores.ScoresAdapter;
import cache.HistoryStore;
import fr.selrerex.adlibrary.MyAdContainer;
import fr.selrerex.beloteandroid.views.RoundScoreView;
import gametype.GameType;
import historydb.HistoryEntry;
import historydb.HistoryInsertAdapter;
import storage.Writer;

/**
 * The scores screen as a player reaches it: after a solo game that four bots played to its end
 * (the game screen's game of its type), or for a game of the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class ScoresScreensTest {
    private AppJallalor app;
    private JallalorGame game;

    @Before
    public void playAGame() {
        app = (AppJallalor) RuntimeEnvironment.getApplication();
        game = RoundDetailTest.playedGame(app);
    }

    private ActivityScores scoresAfterTheGame() {
        Intent intent = new Intent(app, ActivityScores.class).putExtra("GameType", GameType.LOCAL_SOLO);
        return Robolectric.buildActivity(ActivityScores.class, intent).setup().get();
    }

    /**
     * ListView children exist only for rows laid out on screen, so the child index is the position
     * minus the first visible position. For example, with position 2 first visible, round 5 is
     * child 3. A row off screen gives null.
     */
    private static RoundScoreView rowOf(ListView list, int round) {
        return (RoundScoreView) list.getChildAt(round - list.getFirstVisiblePosition());
    }

    @Test
    public void theScoresListEachRoundUnderTheTeamsAndOneRowOpensAtATime() {
        ActivityScores scores = scoresAfterTheGame();
        ListView list = scores.findViewById(R.id.listView);
        ScoresAdapter rounds = (ScoresAdapter) scores.scoreAdapter;
        // There is one adapter item per round.
        assertEquals(game.rounds.size(), rounds.getCount());

        ListView team0 = scores.findViewById(R.id.team0);
        View player = team0.getAdapter().getView(0, null, team0);
        assertEquals("Anna", ((TextView) player.findViewById(R.id.textName)).getText().toString());
        // The game has only two teams, so the third team's list is hidden.
        assertEquals(View.GONE, scores.findViewById(R.id.team2).getVisibility());
        ListAdapter all = list.getAdapter();
        // The list adapter's last item is the footer, and team 0's total there comes from the
        // active round's score.
        View footer = all.getView(all.getCount() - 1, null, list);
        Team first = game.getTable().teams.get(0);
        assertEquals(String.valueOf(game.getActiveRound().score.getTotalScore(first)),
                ((TextView) footer.findViewById(R.id.points0)).getText().toString());

        int last = rounds.getCount() - 1;
        // At least two rounds are needed so that the first and last rows are different views.
        assertTrue(last > 0);
        // The last round's row starts open.
        assertEquals(View.VISIBLE, rowOf(list, last).getFoldableViewPart().getVisibility());
        assertEquals(View.GONE, rowOf(list, 0).getFoldableViewPart().getVisibility());
        list.performItemClick(rowOf(list, 0), 0, 0);
        // The second of idle time lets the posted fold and unfold work finish before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, rowOf(list, 0).getFoldableViewPart().getVisibility());
        assertEquals(View.GONE, rowOf(list, last).getFoldableViewPart().getVisibility());
        // Opening row 0 folds the last row, and the adapter keeps only the one expanded position.
        assertEquals(0, rounds.expansion.expandedPosition);

        // the open row's detail button opens that round's detail
        rowOf(list, 0).findViewById(R.id.btnDetail).performClick();
        // Robolectric records the started intent instead of launching the activity.
        Intent detail = shadowOf(scores).getNextStartedActivity();
        assertEquals(ActivityRoundDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("RoundIndex", -1));
    }

    @Test
    public void theWinDialogShowsOnlyAfterTheRoundThatEndsTheGame() {
        // With this target the same rounds no longer end the game, so no dialog shows and the
        // button reads continuer.
        game.getWinChecker().pointTarget = 100000; // the same rounds, with the game going on
        Button next = scoresAfterTheGame().findViewById(R.id.btnContinuer);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.continuer), next.getText().toString());

        game.getWinChecker().pointTarget = 300;
        // A new scores activity is built. With the target at 300 the game counts as over, so the
        // win dialog shows and the button reads finish.
        next = scoresAfterTheGame().findViewById(R.id.btnContinuer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.finish), next.getText().toString());
    }

    @Test
    public void aGameOfTheHistoryShowsTheBannerSlotAndThanksUsGoesThroughTheFullscreenAd() {
        Writer writer = new Writer();
        // The game is serialised to JSON through Writer and stored as the entry's data.
        game.writeTo(writer);
        HistoryEntry entry = new HistoryEntry();
        entry.startDate = 1234;
        entry.gameType = GameType.LOCAL_SOLO;
        entry.data = writer.toJson();
        entry.params = "{}";
        entry.options = "{}";
        // A fresh HistoryStore replaces the app's, so the scores screen reads the entry inserted
        // here.
        app.historyStore = new HistoryStore(app);
        ((HistoryInsertAdapter) app.historyStore.database.historyDao().adapter).insert(entry);
        // The GameId 1234 matches the startDate given to the inserted entry, and the screen finds
        // the game by it.
        Intent intent = new Intent(app, ActivityScores.class).putExtra("GameId", 1234L);
        ActivityScores scores = Robolectric.buildActivity(ActivityScores.class, intent).setup().get();
        assertEquals(game.rounds.size(), scores.scoreAdapter.getCount());

        // A game from the history has no next round, so the continue button is hidden.
        assertEquals(View.GONE, scores.findViewById(R.id.btnContinuer).getVisibility());
        MyAdContainer banner = scores.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Idling runs each NoFillBanner's posted no-fill, which calls the container's loadAd again
        // for the next network until none is left.
        shadowOf(Looper.getMainLooper()).idle();
        // AppLovin, Unity and AdMob were tried in turn; none had an ad, the app's own image stays
        assertNull(banner.adView);
        assertFalse(banner.adConfig.flags.containsValue(true));
        assertEquals(1, banner.getChildCount());
        ImageView image = (ImageView) banner.getChildAt(0);
        // Only the fallback image from banner_fallback remains in the container.
        assertEquals(R.drawable.banner_fallback, shadowOf(image.getDrawable()).getCreatedFromResId());

        scores.findViewById(R.id.btnThanksUs).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shadowOf(ask).getView().findViewById(R.id.checkBox)).setChecked(true);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with the box checked saves TRUE in setting 902.
        assertEquals(Boolean.TRUE, app.getSettings().getOption(902).getValue());
        Dialog ad = ShadowDialog.getLatestDialog();
        // The dialog that shows is the plain fullscreen window of FullscreenAdUnit.show(), not an
        // AlertDialog.
        assertFalse(ad instanceof AlertDialog);
        assertTrue(ad.isShowing());
        ad.dismiss();

        scores.findViewById(R.id.btnThanksUs).performClick();
        // After the first window is dismissed, a second press again leaves a showing fullscreen
        // window as the latest dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theScoresOfAnOnlineGameWithNoConnectionTellItGoesOnThenClose() {
        // The online session holds the game, and no server is set up for it in this test.
        app.getOnlineProfile().getSession().game = game;
        Intent intent = new Intent(app, ActivityScores.class).putExtra("GameType", GameType.INTERNET);
        ActivityScores scores = Robolectric.buildActivity(ActivityScores.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(app.getString(R.string.la_partie_continue), ShadowToast.getTextOfLatestToast());
        assertFalse(scores.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The toast shows within 5 s while the screen stays open, and the screen closes before 8
        // s, 3 s later.
        assertTrue(scores.isFinishing());
    }

    @Test
    public void theScoresCloseWhenTheirIntentNamesNoGame() {
        Intent unknown = new Intent(app, ActivityScores.class).putExtra("GameId", 99L);
        // No history entry has id 99 in this test, so the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ActivityScores.class, unknown).setup().get().isFinishing());
    }
}
