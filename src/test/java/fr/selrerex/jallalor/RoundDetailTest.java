/*
 * Builds one finished solo game per test with playedGame, which seeds the deals, lets bot moves
 * play every round and puts the game into app.games, so screens opened with GameType LOCAL_SOLO
 * find it. Each test then launches ActivityRoundDetail through an intent naming a round index. The
 * tests check the trick pages and their score line, and the report flow against a local WebServer
 * that records each report it accepts. They also check that the activity closes itself when the
 * index names no round. ScoresScreensTest reuses playedGame, so changes to its seating or options
 * affect both classes.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bridge.JallalorGame;
import app.cards.view.CardTableTest;
import app.drataro.DrataRoView;
import app.jallalor.ai.BotGameTest;
import fr.selrerex.cgandroid.widgets.SwipeView;
import game.Action;
import game.GameUtils;
import game.Player;
import game.PlayerType;
import game.Roster;
import game.State;
import gametype.GameType;
import net.HttpRequest;
import webserver.WebServer;

/**
 * The round detail and the trick report, opened as the scores screen's open row opens them, for
 * the last round of a solo game played to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class RoundDetailTest {
    private AppJallalor app;
    private JallalorGame game;

    /** A game of Anna and three bots played to its end by the bots' rules, the game screen's game of its type. */
    static JallalorGame playedGame(AppJallalor app) {
        // The fixed seed is what keeps the trick count of 8 and the scores asserted below the same
        // from run to run.
        GameUtils.random.setSeed(1); // the same deals each run
        JallalorGame game = app.getDataManager().createJallalorGame();
        game.getOptions().getOption(1).setValue(300);
        Roster roster = new Roster();
        roster.setTeamSizes(new int[] {2, 2});
        String[] names = {"Anna", "Ben", "Cleo", "Dan"};
        for (int i = 0; i < 4; i++) {
            // Player ids run from 1 to 4, and only the first player is human, but the loop below
            // still picks her moves with the bot rules.
            Player player = new Player(i + 1, i == 0 ? PlayerType.HUMAN : PlayerType.BOT);
            player.name = names[i];
            // Team is i % 2 and seat is i / 2, so Anna (0) and Cleo (2) sit in team 0, seats 0 and
            // 1, and Ben (1) and Dan (3) sit in team 1. Anna is therefore the first name in team
            // 0's list.
            roster.seatPlayer(i % 2, i / 2, player);
        }
        game.configure(roster);
        game.play();
        // Between rounds currentRound is null, and play() starts the next round. Otherwise one
        // action is played per pass until isGameOver, taking the first offered action when
        // chosenMove returns null.
        while (!game.isGameOver()) {
            if (game.currentRound == null) {
                game.play();
                continue;
            }
            State state = game.currentRound.getState();
            List<Action> offered = state.getActions();
            Action chosen = BotGameTest.chosenMove(game, offered);
            // deal, cut and gather: the table's own steps
            state.playAction(chosen != null ? chosen : offered.get(0));
        }
        // The activities read their game from this slot by the ordinal of the GameType extra.
        app.games[GameType.LOCAL_SOLO.ordinal()] = game;
        return game;
    }

    @Before
    public void playAGame() {
        app = (AppJallalor) RuntimeEnvironment.getApplication();
        game = playedGame(app);
    }

    /** The round detail as the scores screen's open row starts it. */
    private ActivityRoundDetail detailOfTheLastRound() {
        Intent intent = new Intent(app, ActivityRoundDetail.class).putExtra("GameType", GameType.LOCAL_SOLO)
                .putExtra("RoundIndex", game.rounds.size() - 1).putExtra("timeToFinish", 0L);
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(ActivityRoundDetail.class, intent).setup().get();
    }

    @Test
    public void theOpenRowsDetailShowsTheRoundTrickByTrick() {
        ActivityRoundDetail detail = detailOfTheLastRound();
        SwipeView tricks = detail.findViewById(R.id.swipeView);
        // There is one page per trick of the round.
        assertEquals(8, tricks.getAdapter().getCount());
        tricks.setCurrentItem(3);
        // The index is zero-based and follows the page: page 3 is the fourth trick, which the
        // score line shows as "(4/8)".
        assertEquals(3, detail.selectedTrickIndex);
        String score = ((TextView) detail.findViewById(R.id.txtIncrementalScore)).getText().toString();
        assertTrue(score, score.endsWith("(4/8)"));

        // on each page, the trick's four cards stand whole inside the trick view, none over another
        shadowOf(Looper.getMainLooper()).idle();
        for (int page = 0; page < tricks.getChildCount(); page++) {
            // Each page is a ViewGroup whose first child is the DrataRoView holding that trick.
            CardTableTest.assertTrickCardsStandApart(((DrataRoView) ((ViewGroup) tricks.getChildAt(page)).getChildAt(0)).trickView);
        }
    }

    /**
     * Polls for up to 250 × 20 ms, about 5 s, while idling the main looper so that the request's
     * result, posted there, can close the dialog. It fails if the dialog still shows, and it needs
     * progressDialog to be non-null.
     */
    private static void waitFor(ActivityRoundDetail detail) throws InterruptedException {
        for (int i = 0; i < 250 && detail.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(detail.progressDialog.isShowing());
    }

    /**
     * Presses the report button, types the reason into the asking dialog's EditText and confirms.
     * It then checks that the asking dialog closed.
     */
    private static void report(ActivityRoundDetail detail, String reason) {
        detail.findViewById(R.id.btnReportTrick).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(reason);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
    }

    @Test
    public void aTrickReportReachesTheWebServerWithItsReasonAndTheAnswerShows() throws Exception {
        File site = Files.createTempDirectory("site").toFile();
        WebServer server = new WebServer(site);
        // start() returns the server's base URL. Setting it as this property sends HttpRequest's
        // calls to the local server until the finally block clears it.
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.start());
        try {
            ActivityRoundDetail detail = detailOfTheLastRound();
            report(detail, "");
            // An empty reason never creates the progress dialog, so nothing is sent. This is why
            // the server holds exactly one report after the next step.
            assertNull(detail.progressDialog);

            ((SwipeView) detail.findViewById(R.id.swipeView)).setCurrentItem(2);
            // Page 2 is selected here, and the report carries "2", the zero-based trick index
            // rather than the one-based number on screen.
            report(detail, "the trump was not followed");
            waitFor(detail);
            Map<String, String> sent = server.reports.get(0);
            assertEquals(1, server.reports.size());
            assertEquals("the trump was not followed", sent.get("reason"));
            assertEquals("2", sent.get("trickNumber"));
            assertEquals(app.getUid(), sent.get("uid"));
            // roundData is sent as a JSON object.
            assertTrue(sent.get("roundData").startsWith("{"));
            assertEquals(app.getString(R.string.reportSuccess),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // With the server stopped, the next report fails. Formatting reportFailed with an
            // empty argument gives the text that comes before the error detail.
            server.stop();
            report(detail, "again");
            waitFor(detail);
            String failed = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(failed, failed.startsWith(app.getString(R.string.reportFailed, "")));
        } finally {
            System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theDetailClosesWhenItsIntentNamesNoRound() {
        Intent noRound = new Intent(app, ActivityRoundDetail.class)
                .putExtra("GameType", GameType.LOCAL_SOLO).putExtra("RoundIndex", game.rounds.size());
        // The activity finishes itself during setup. destroy() then runs its teardown with no
        // round loaded, and isFinishing still reads true.
        ActivityRoundDetail detail = Robolectric.buildActivity(ActivityRoundDetail.class, noRound).setup().destroy().get();
        assertTrue(detail.isFinishing());
    }
}
