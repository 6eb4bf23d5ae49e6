/*
 * Exercises ActivityCreateGame for each game type: seat names and player types for local
 * multiplayer and how they are offered again, the hidden table for solo, the variant summary and
 * its round trip through CGActivityGameOptions, starting a local game, and creating an online room
 * against a GameServer started in the test. Each test opens the screen through open with a
 * GameType extra. Seat views are found by seat index through name and typeButton, while the table
 * model is addressed by team and place. Default names number players team by team: team t, place p
 * is Player 2t + p + 1.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.gamesetup.VariantFragment;
import fr.selrerex.cgandroidapp.activities.CGActivityGameOptions;
import game.Player;
import game.PlayerType;
import game.Roster;
import game.Seat;
import gameserver.GameServer;
import gametype.GameType;
import java.util.function.BooleanSupplier;
import online.OnlineProfile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import storage.PreferenceHelper;
import storage.Writer;

/** The game-creation screen, started as the main menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCreateGameTest {

    /**
     * setup runs create, start and resume; the controller is returned so a test can pause, stop
     * and destroy the screen before opening a new one.
     */
    private static ActivityController<ActivityCreateGame> open(GameType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCreateGame.class);
        intent.putExtra("GameType", type);
        return Robolectric.buildActivity(ActivityCreateGame.class, intent).setup();
    }

    private static TextView name(Activity activity, int seat) {
        int[] ids = {R.id.textName0, R.id.textName1, R.id.textName2, R.id.textName3};
        return activity.findViewById(ids[seat]);
    }

    private static View typeButton(Activity activity, int seat) {
        int[] ids = {R.id.btnTogglePlayerType0, R.id.btnTogglePlayerType1, R.id.btnTogglePlayerType2, R.id.btnTogglePlayerType3};
        return activity.findViewById(ids[seat]);
    }

    @Test
    public void tableSetupIsEditedSavedAndOfferedAgain() {
        ActivityController<ActivityCreateGame> controller = open(GameType.LOCAL_MULTI);
        ActivityCreateGame activity = controller.get();
        // four seats, two teams of two: seat i is team i % 2, place i / 2
        assertEquals(View.VISIBLE, activity.tableFragment.getView().getVisibility());
        assertEquals("Player 1", name(activity, 0).getText().toString());
        assertEquals("Player 4", name(activity, 3).getText().toString());
        assertFalse("the first seat stays human", typeButton(activity, 0).isEnabled());
        // Seat 1 is team 1, place 0, and seat 2 is team 0, place 1, which is where these edits are
        // read back in the model.
        name(activity, 1).setText("Alice");
        name(activity, 3).setText("");
        // Each click toggles seat 2's type: the first makes it BOT, the second HUMAN again, so the
        // third leaves it BOT for the reopened screen.
        typeButton(activity, 2).performClick();
        assertEquals("Alice", activity.tableFragment.tableConfig.getPlayerAt(1, 0).name);
        assertEquals(PlayerType.BOT, activity.tableFragment.tableConfig.getPlayerAt(0, 1).type);
        typeButton(activity, 2).performClick();
        assertEquals(PlayerType.HUMAN, activity.tableFragment.tableConfig.getPlayerAt(0, 1).type);
        typeButton(activity, 2).performClick();
        controller.pause().stop().destroy();

        // A newly opened screen offers the edited name, the emptied name and the bot, while seat 3
        // at team 1, place 1 stays human.
        ActivityCreateGame again = open(GameType.LOCAL_MULTI).get();
        assertEquals("Alice", name(again, 1).getText().toString());
        assertEquals("", name(again, 3).getText().toString());
        assertEquals(PlayerType.BOT, again.tableFragment.tableConfig.getPlayerAt(0, 1).type);
        assertEquals(PlayerType.HUMAN, again.tableFragment.tableConfig.getPlayerAt(1, 1).type);
    }

    @Test
    public void soloTableHidesTheSeatsAndSeatsBots() {
        ActivityCreateGame activity = open(GameType.LOCAL_SOLO).get();
        // For solo the table view is GONE but the model still holds four seats; mapping seat to
        // team seat % 2 and place seat / 2, only seat 0 is human.
        assertEquals(View.GONE, activity.tableFragment.getView().getVisibility());
        for (int seat = 0; seat < 4; seat++) {
            Player player = activity.tableFragment.tableConfig.getPlayerAt(seat % 2, seat / 2);
            assertEquals(seat == 0 ? PlayerType.HUMAN : PlayerType.BOT, player.type);
        }
    }

    @Test
    public void aSavedTableOfOtherTeamsFallsBackToTheDefaultOne() {
        SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(RuntimeEnvironment.getApplication());
        // A saved roster of three one-player teams is stored under the LOCAL_MULTI key; the screen
        // opens with two teams instead, and seat 1 (team 1, place 0) shows its default name Player
        // 3.
        Roster threeTeams = new Roster();
        threeTeams.setTeamSizes(new int[]{1, 1, 1});
        threeTeams.seatPlayer(1, 0, new Player(7, PlayerType.HUMAN));
        Writer writer = new Writer();
        threeTeams.writeTo(writer);
        prefs.edit().putString("TableConfig_LOCAL_MULTI", writer.toJson()).commit();
        ActivityCreateGame activity = open(GameType.LOCAL_MULTI).get();
        assertEquals(2, activity.tableFragment.tableConfig.teams.size());
        assertEquals("Player 3", name(activity, 1).getText().toString());
    }

    @Test
    public void variantShowsTheRulesAndFollowsTheOptionsScreen() {
        ActivityCreateGame activity = open(GameType.LOCAL_SOLO).get();
        AppJallalor app = (AppJallalor) activity.getApplication();
        VariantFragment variant = activity.variantFragment;
        TextView summary = activity.findViewById(R.id.lblSummary);
        // The label shows exactly the describe text of the type's game preferences, which starts
        // without announces.
        assertEquals(app.getGamePreferences(GameType.LOCAL_SOLO).summary.describe(), summary.getText().toString());
        assertTrue(summary.getText().toString().contains(activity.getString(R.string.without_announces)));

        activity.findViewById(R.id.btnModifierVariante).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CGActivityGameOptions.class.getName(), started.getComponent().getClassName());
        assertEquals(GameType.LOCAL_SOLO, started.getSerializableExtra("GameType"));

        // the options screen stores the change in the type's preferences
        app.getGamePreferences(GameType.LOCAL_SOLO).getOption(103).setValue(true);
        // On RESULT_OK the variant fragment takes the application's preferences object for the
        // type again, so the summary now reports announces.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertSame(app.getGamePreferences(GameType.LOCAL_SOLO), variant.variant);
        assertTrue(summary.getText().toString().contains(activity.getString(R.string.with_announces)));
    }

    @Test
    public void startEndsWithResult3AndTheGameOfTheseSeats() {
        ActivityController<ActivityCreateGame> controller = open(GameType.LOCAL_MULTI);
        ActivityCreateGame activity = controller.get();
        name(activity, 0).setText("Ann");
        name(activity, 1).setText("Bob");
        // Seat 3 becomes a bot; the create button then finishes the screen with result code 3.
        typeButton(activity, 3).performClick();
        activity.findViewById(R.id.btnCreerPartie).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        controller.pause().stop().destroy();

        // the main menu then opens the game screen, which deals the game of these seats
        Intent play = new Intent(activity, ActivityGame.class);
        play.putExtra("GameType", GameType.LOCAL_MULTI);
        // The game screen reads the LOCAL_MULTI game left by the create screen and already has an
        // active round.
        ActivityGame screen = Robolectric.buildActivity(ActivityGame.class, play).setup().get();
        assertFalse(screen.isFinishing());
        game.Game game = screen.game;
        assertTrue(game.getActiveRound() != null);
        String[] names = new String[4];
        PlayerType[] types = new PlayerType[4];
        // Puts each seat back at index team + 2 * place, the inverse of the seat layout; team 1,
        // place 1 lands at index 3, the seat switched to bot.
        for (Seat seat : game.getTable().players) {
            int team = game.getTable().teams.indexOf(seat.team);
            int place = seat.team.players.indexOf(seat);
            names[team + 2 * place] = seat.player.name;
            types[team + 2 * place] = seat.player.type;
        }
        assertEquals("[Ann, Bob, Player 2, Player 4]", java.util.Arrays.toString(names));
        assertEquals("[HUMAN, HUMAN, HUMAN, BOT]", java.util.Arrays.toString(types));
        // the saved setup is offered again
        assertEquals("Bob", name(open(GameType.LOCAL_MULTI).get(), 1).getText().toString());
    }

    @Test
    public void onlineFormCreatesTheRoomWithItsNamePasswordAndRules() throws Exception {
        // The server's port is read back with getPort and passed to the app through the
        // jallalor.server system property; finally stops the server and clears the property even
        // when an assertion fails.
        GameServer server = GameServer.start(0);
        System.setProperty("jallalor.server", "localhost:" + server.getPort());
        try {
            AppJallalor app = (AppJallalor) RuntimeEnvironment.getApplication();
            // The nickname in setting 201 and the INTERNET rules are set before the form opens;
            // the room name defaults to Partie de followed by that nickname.
            app.getSettings().getOption(201).setValue("Zoe");
            app.getGamePreferences(GameType.INTERNET).getOption(103).setValue(true);
            OnlineProfile profile = app.getOnlineProfile();
            profile.connect();
            // Waits until the profile reports connected before opening the form.
            await(profile::isConnected);

            ActivityController<ActivityCreateGame> controller = open(GameType.INTERNET);
            ActivityCreateGame activity = controller.get();
            TextView roomName = activity.findViewById(R.id.txtNomPartie);
            CheckBox privateBox = activity.findViewById(R.id.chkPartiePrivee);
            View privatePart = activity.findViewById(R.id.layoutPrivate);
            assertEquals("Partie de Zoe", roomName.getText().toString());
            assertEquals(View.GONE, privatePart.getVisibility());
            privateBox.setChecked(true);
            assertEquals(View.VISIBLE, privatePart.getVisibility());
            roomName.setText("Salle 7");
            ((EditText) activity.findViewById(R.id.txtPassword)).setText("secret");
            activity.findViewById(R.id.btnCreerPartie).performClick();
            // Creation goes through the server, so the test polls until the screen finishes
            // instead of asserting right after the click.
            await(activity::isFinishing);
            controller.pause();

            assertEquals(3, shadowOf(activity).getResultCode());
            assertEquals("Salle 7", profile.room.roomName);
            // The room's password reads "*" while the typed text and the private flag land in the
            // default preferences; the room name is also kept in setting 202.
            assertEquals("*", profile.room.password);
            assertEquals(true, profile.room.optionsManager.getOption(103).getValue());
            assertEquals("Salle 7", app.getSettings().getOption(202).getValue());
            SharedPreferences prefs = PreferenceHelper.getDefaultPreferences(app);
            assertEquals("secret", prefs.getString("multi_password", ""));
            assertTrue(prefs.getBoolean("multi_prive", false));
            profile.close();
        } finally {
            server.stop();
            System.clearProperty("jallalor.server");
        }
    }

    /**
     * Polls every 5 ms for up to 5000 ms, idling the main looper between checks so posted
     * callbacks can run; past the deadline the assertion fails with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
