package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.bridge.GameFactory;
import app.bridge.JallalorGame;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.carousel.layout.CardView;
import app.carousel.layout.GroupNode;
import app.carousel.layout.TableGroup;
import app.jallalor.ai.MoveChooser;
import cards.Pile;
import game.Action;
import game.GameUtils;
import game.PlayerType;
import game.Seat;
import game.State;
import game2.LocalGameAction;
import gametype.GameType;
import historydb.HistoryEntry;
import states.TurnState;
import storage.PreferenceHelper;

/**
 * The game screen as the main menu starts it: the game that the create-game screen left on the
 * application, the "GameType" extra, then the human's moves through the screen's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class ActivityGameTest {
    private AppJallalor app;

    @Before
    public void setUp() {
        app = (AppJallalor) RuntimeEnvironment.getApplication();
        // the same deals each run: the deck and its cut come from the game's seeded random
        GameUtils.random.setSeed(81);
    }

    /** A new game as the create-game screen leaves it; seats 0 (and 1 for two humans) are human. */
    private JallalorGame newGame(GameType type, int humans, int rounds) {
        JallalorGame game = app.getDataManager().createJallalorGame();
        game.getOptions().copyFrom(app.getGamePreferences(type));
        game.getOptions().getOption(3).setValue(rounds);
        game.configure(GameFactory.createTeams());
        for (int i = 0; i < humans; i++)
            game.getTable().players.get(i).player.type = PlayerType.HUMAN;
        app.games[type.ordinal()] = game;
        app.rulesets[type.ordinal()] = new LocalGameAction(game);
        return game;
    }

    private ActivityController<ActivityGame> start(GameType type) {
        Intent intent = new Intent(app, ActivityGame.class).putExtra("GameType", type);
        return Robolectric.buildActivity(ActivityGame.class, intent).setup();
    }

    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets the bots and the table play; the human seats play the move that a bot would. A deal
     * where all pass is dealt again, so one round may take many deals: the table's time is long.
     */
    private void playUntil(ActivityGame activity, BooleanSupplier done) {
        MoveChooser chooser = GameFactory.createMoveChooser();
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            State state = activity.game.getActiveRound() != null ? activity.game.getActiveRound().state : null;
            if (state != null && !state.hasChosenAction() && (activity.playerChangeDialog == null || !activity.playerChangeDialog.isShowing())) {
                for (Seat seat : activity.game.getTable().players) {
                    ArrayList<Action> moves = new ArrayList<>();
                    for (Action action : (List<Action>) state.getActions())
                        if (action.seat == seat && seat.player.type == PlayerType.HUMAN) moves.add(action);
                    Action chosen = moves.isEmpty() ? null : chooser.chooseMove(seat, moves);
                    if (chosen != null) {
                        activity.rules.execute(chosen);
                        break;
                    }
                }
            }
            idle(100);
        }
    }

    @Test
    public void aSoloGameIsPlayedToItsEndThroughTheScoresScreen() {
        JallalorGame game = newGame(GameType.LOCAL_SOLO, 1, 1);
        ActivityController<ActivityGame> controller = start(GameType.LOCAL_SOLO);
        ActivityGame activity = controller.get();
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        assertSame(game, activity.gameView.game);

        // a round whose totals tie does not end the game: after its scores, back on the screen, the next round starts
        for (int round = 0; round < 5 && !game.isGameOver(); round++) {
            playUntil(activity, () -> game.isGameOver() || shadowOf(activity).peekNextStartedActivity() != null);
            if (!game.isGameOver() && shadowOf(activity).getNextStartedActivity() != null) controller.pause().resume();
        }
        assertTrue(game.isGameOver());
        assertTrue(activity.topBar.scoreView.getText().toString().contains("/"));
        idle(2000);
        Intent scores = shadowOf(activity).getNextStartedActivity();
        assertNotNull(scores);
        assertEquals(GameType.LOCAL_SOLO, scores.getSerializableExtra("GameType"));

        // back from the scores screen, the finished game ends the screen with result 1
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void twoHumansOnOneDeviceHandItOverBetweenTheirTurns() {
        JallalorGame game = newGame(GameType.LOCAL_MULTI, 2, 1);
        ActivityGame activity = start(GameType.LOCAL_MULTI).get();
        TableGroup table = activity.gameView.tableLayout;
        // every hand-over of the first round: the bids, the take, then the eight tricks
        int handOvers = 0;
        while (game.rounds.isEmpty()) {
            playUntil(activity, () -> !game.rounds.isEmpty() || activity.playerChangeDialog != null && activity.playerChangeDialog.isShowing());
            AlertDialog dialog = activity.playerChangeDialog;
            if (dialog == null || !dialog.isShowing()) break;
            assertFalse(table.rendered);
            assertTrue(shadowOf(dialog).getMessage().toString().contains(String.valueOf(activity.currentPlayer.player.name)));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(100);
            assertTrue(table.rendered);
            handOvers++;
            // the hand at the bottom is the human's on turn; each seat's view holds its own cards
            assertSame(activity.currentPlayer.hand, table.getSeat(0).data);
            RoundState round = (RoundState) game.getActiveRound();
            for (GroupNode hand : table.seats) {
                Pile pile = hand.seat.hand;
                assertSame(pile, hand.data);
                assertEquals(pile.cards.size(), hand.children.size());
                for (CardView card : hand.children) assertTrue(pile.cards.contains(card.data));
                // after the take: eight cards, then one fewer after each trick, this one included once played
                boolean played = round.currentTrick != null && round.currentTrick.cardPlayedBy((PlayerSeat) hand.seat) != null;
                if (round.state instanceof TurnState) assertEquals(8 - round.tricks.size() - (played ? 1 : 0), pile.cards.size());
            }
        }
        assertFalse(game.rounds.isEmpty());
        assertTrue(handOvers > 8);
    }

    @Test
    public void theMenuSetsFullScreenReviewsTheLastTrickAndBackLeaves() {
        JallalorGame game = newGame(GameType.LOCAL_SOLO, 1, 1);
        ActivityGame activity = start(GameType.LOCAL_SOLO).get();
        boolean fullScreen = (Boolean) app.getSettings().getOption(401).getValue();
        activity.onMenuItemClick(new RoboMenuItem(R.id.actionFullScreen));
        assertEquals(!fullScreen, app.getSettings().getOption(401).getValue());
        assertEquals(!fullScreen, (activity.getWindow().getAttributes().flags & 1024) != 0);

        playUntil(activity, () -> game.currentRound != null && game.currentRound.tricks.size() > 1);
        activity.onMenuItemClick(new RoboMenuItem(R.id.actionReviewTrick));
        Dialog review = ShadowDialog.getLatestDialog();
        assertNotNull(review);
        assertTrue(review.isShowing());
        ((androidx.appcompat.app.AlertDialog) review).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(review.isShowing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(GameType.LOCAL_SOLO, shadowOf(activity).getResultIntent().getSerializableExtra("GameType"));
    }

    @Test
    public void aPausedGameIsSavedArchivedAndResumed() {
        JallalorGame game = newGame(GameType.LOCAL_SOLO, 1, 3);
        ActivityController<ActivityGame> controller = start(GameType.LOCAL_SOLO);
        playUntil(controller.get(), () -> !game.rounds.isEmpty());
        controller.pause();
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(app);
        assertFalse(prefs.getString("LocalGame_LOCAL_SOLO", "").isEmpty());
        long startDate = Long.parseLong(game.getParam("startdate", "0"));
        HistoryEntry entry = app.historyStore.database.historyDao().get(startDate);
        assertEquals(GameType.LOCAL_SOLO, entry.gameType);
        // archived again on the next pause, the game keeps one row
        controller.resume().pause();
        assertEquals(1, app.historyStore.database.historyDao().getAll().size());
        controller.stop().destroy();

        // the application forgot the game: the screen reads it back from the saved text
        app.games[GameType.LOCAL_SOLO.ordinal()] = null;
        app.rulesets[GameType.LOCAL_SOLO.ordinal()] = null;
        ActivityGame again = start(GameType.LOCAL_SOLO).get();
        assertFalse(again.isFinishing());
        assertTrue(again.game != game);
        assertEquals(game.rounds.size(), again.game.rounds.size());
        assertEquals(game.getParam("startdate", ""), again.game.getParam("startdate", "-"));
    }

    @Test
    public void anEmptyOrUnreadableSaveGivesNoGameToResume() {
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(app);
        prefs.edit().putString("LocalGame_LOCAL_SOLO", "").commit();
        assertNull(app.loadGame(GameType.LOCAL_SOLO, false));
        prefs.edit().putString("LocalGame_LOCAL_SOLO", "{\"rounds\": 3").commit();
        assertNull(app.loadGame(GameType.LOCAL_SOLO, false));
        // the screen ends in onCreate (result 2), so Android runs no onResume; the menu offers a new game
        Intent intent = new Intent(app, ActivityGame.class).putExtra("GameType", GameType.LOCAL_SOLO);
        ActivityGame activity = Robolectric.buildActivity(ActivityGame.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
