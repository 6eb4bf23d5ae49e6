/*
 * Drives the online lobby, the waiting room and a whole online game against an in-process
 * GameServer, with a second OnlineProfile in the same application acting as the other player. Each
 * test starts the server on a free port and points the app at it through the jallalor.server
 * system property. Server answers arrive on other threads and post their callbacks to the main
 * looper, so await polls each condition while idling that looper. otherPlayerCreates and
 * bothInTheRoom bring the second player online and into a room before the screen under test is
 * built.
 */
package fr.selrerex.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bridge.GameFactory;
import app.jallalor.ai.MoveChooser;
import game.Player;
import game.PlayerType;
import gameserver.GameServer;
import gametype.GameType;
import online.OnlineProfile;
import rooms.RoomsCallback;

/**
 * The online lobby and waiting room against the stand-in game server, with a second player's
 * session on the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMultiRoomsTest {
    private GameServer server;
    private AppJallalor app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reports.
        server = GameServer.start(0);
        System.setProperty("jallalor.server", "localhost:" + server.getPort());
        app = (AppJallalor) RuntimeEnvironment.getApplication();
        // Fixing the seed makes the card deals the same on every run, so the game played to its
        // end below is repeatable.
        game.GameUtils.random.setSeed(1); // the same deals each run
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the property keeps later tests from aiming at a server that has stopped.
        server.stop();
        System.clearProperty("jallalor.server");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives each condition at most five seconds, checking it every 5 ms; idling the main
        // looper between checks runs the callbacks that network threads posted there, without
        // which the condition could never change.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The other player, whose session creates a room. */
    private OnlineProfile otherPlayerCreates(String room, String password) throws Exception {
        Player bob = new Player(0, PlayerType.HUMAN);
        bob.name = "Bob";
        bob.uid = "bob";
        // A second profile built by the data manager, separate from app.getOnlineProfile, so two
        // sessions share one server within one test.
        OnlineProfile other = app.getDataManager().createProfile(bob, "1.0");
        other.connect();
        await(other::isConnected);
        int[] result = {0};
        other.createRoom(room, password, app.getGamePreferences(GameType.INTERNET), new RoomsCallback() {
            @Override public void onJoinResult(int r) { result[0] = r; }
            @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
        });
        // Returns only once the server has answered the creation with join result 1.
        await(() -> result[0] == 1);
        return other;
    }

    private ActivityController<ActivityMultiRooms> openLobby(String nickname) {
        // Option 201 gets the nickname before setup, so the lobby sees it as it starts.
        app.getSettings().getOption(201).setValue(nickname);
        return Robolectric.buildActivity(ActivityMultiRooms.class).setup();
    }

    private static void answer(String text) {
        // Types into the latest alert dialog's text field and confirms it; used for the prompt
        // after an empty nickname and for the password prompt.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theLobbyListsTheRoomsAndRefreshesOnPull() throws Exception {
        OnlineProfile other = otherPlayerCreates("Table", "secret");
        ActivityMultiRooms lobby = openLobby("Alice").get();
        await(() -> lobby.roomAdapter.getCount() == 1);
        assertEquals(View.VISIBLE, lobby.roomList.getVisibility());
        View row = lobby.roomAdapter.getView(0, null, lobby.roomList);
        assertEquals("Table", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // One player, the creator, in a room of four; the lock shows because the room has a
        // password.
        assertEquals("1/4", ((TextView) row.findViewById(R.id.txtJoueurs)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgLock).getVisibility());

        int[] result = {0};
        // Leaving and creating an open room "Second" changes what the server lists, so the refresh
        // below has something new to load.
        other.leaveRoom();
        other.createRoom("Second", "", app.getGamePreferences(GameType.INTERNET), new RoomsCallback() {
            @Override public void onJoinResult(int r) { result[0] = r; }
            @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
        });
        await(() -> result[0] == 1);
        // The pull gesture is not simulated: the listener held in SwipeRefreshLayout's private
        // mListener field is called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(lobby.refreshLayout)).onRefresh();
        // After the refresh only "Second" is listed, so the room the other player left is gone
        // from the adapter.
        await(() -> lobby.roomAdapter.getCount() == 1 && ((room.Table) lobby.roomAdapter.getItem(0)).name.equals("Second"));
    }

    @Test
    public void aPrivateRoomIsJoinedWithItsPasswordOnly() throws Exception {
        otherPlayerCreates("Table", "secret");
        ActivityMultiRooms lobby = openLobby("Alice").get();
        await(() -> lobby.roomAdapter.getCount() == 1);
        ListView list = lobby.roomList;
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row expands it, and the join button is read from that expanded row once the
        // looper has run the tap.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Button join = list.getChildAt(0).findViewById(R.id.btnJoin);
        join.performClick();
        answer("wrong");
        // A wrong password ends in an alert whose message is incorrect_password, and this profile
        // stays in no room.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                        .equals(lobby.getString(R.string.incorrect_password)));
        assertEquals(null, app.getOnlineProfile().room);

        join.performClick();
        answer("secret");
        // With the right password the lobby starts ActivityMultiPrepare for a result and this
        // profile's room is "Table".
        await(() -> shadowOf(lobby).peekNextStartedActivityForResult() != null);
        Intent prepare = shadowOf(lobby).getNextStartedActivityForResult().intent;
        assertEquals(ActivityMultiPrepare.class.getName(), prepare.getComponent().getClassName());
        assertEquals("Table", app.getOnlineProfile().room.roomName);
    }

    @Test
    public void theTappedRoomShowsItsJoinButtonAfterAnotherAndInANewOrRecycledRow() throws Exception {
        otherPlayerCreates("Table", "");
        otherPlayerCreates("Second", "");
        ActivityMultiRooms lobby = openLobby("Alice").get();
        await(() -> lobby.roomAdapter.getCount() == 2);
        ListView list = lobby.roomList;
        shadowOf(Looper.getMainLooper()).idle();
        // Expands row 0 and then row 1, to check that row 1 shows its expanded part after the
        // later tap.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.expandedPart).getVisibility());
        // The expanded room scrolled out and back: a new row, or the collapsed room's row reused.
        for (View old : new View[] {null, lobby.roomAdapter.getView(0, null, list)}) {
            View row = lobby.roomAdapter.getView(1, old, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.expandedPart).getVisibility());
            assertTrue(row.findViewById(R.id.btnJoin).hasOnClickListeners());
        }
    }

    @Test
    public void anEmptyNicknameOrAnUnreachableServerEndsWithTheMenusError() throws Exception {
        ActivityMultiRooms nameless = openLobby("").get();
        // An empty nickname raises a prompt; confirming it empty makes the lobby finish.
        answer("");
        await(nameless::isFinishing);
        // The lobby ends with result code 2 and errorCode 999, which the main menu turns into an
        // error dialog.
        assertEquals(2, shadowOf(nameless).getResultCode());
        assertEquals(999, shadowOf(nameless).getResultIntent().getIntExtra("errorCode", 0));

        // With the server stopped the connection fails and the lobby finishes the same way, adding
        // a message extra.
        server.stop();
        ActivityMultiRooms lobby = openLobby("Alice").get();
        await(lobby::isFinishing);
        assertEquals(2, shadowOf(lobby).getResultCode());
        assertEquals(999, shadowOf(lobby).getResultIntent().getIntExtra("errorCode", 0));
        assertNotNull(shadowOf(lobby).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void inTheWaitingRoomSeatsAreSeenByTheOtherPlayerAndTheMasterStarts() throws Exception {
        app.getSettings().getOption(201).setValue("Alice");
        OnlineProfile me = app.getOnlineProfile();
        OnlineProfile other = bothInTheRoom(me);

        ActivityMultiPrepare prepare = Robolectric.buildActivity(ActivityMultiPrepare.class).setup().get();
        Button seat0 = prepare.findViewById(R.id.btnTogglePlayerType0);
        await(() -> seat0.isEnabled());
        // The first click sits this player at team 0, place 0: the other session's roster shows
        // the same player id there and the button's text becomes selever.
        seat0.performClick();
        String standUp = prepare.getString(R.string.selever);
        await(() -> other.room.roster.getPlayerAt(0, 0) != null && seat0.getText().toString().equals(standUp));
        assertEquals(me.player.id, other.room.roster.getPlayerAt(0, 0).id);
        // A second click stands up again: the seat empties for the other session and the button
        // text changes back.
        seat0.performClick();
        await(() -> other.room.roster.getPlayerAt(0, 0) == null && !seat0.getText().toString().equals(standUp));
        seat0.performClick();
        // Sits again, then the other session asks to sit at team 1, place 0; the wait ends when
        // Bob's name shows in the second slot and this session sees its own seat taken.
        other.request("Sit", new json.JsonMap().put(1, "team").put(0, "place"), null);
        TextView name1 = prepare.findViewById(R.id.textName1);
        await(() -> name1.getText().toString().startsWith("Bob") && me.room.roster.getPlayerAt(0, 0) != null);

        Button ready = prepare.findViewById(R.id.btnPret);
        // With both players seated the ready button reads cest_parti and is enabled.
        assertEquals(prepare.getString(R.string.cest_parti), ready.getText().toString());
        assertTrue(ready.isEnabled());
        ready.performClick();
        // Starting finishes the waiting room with result 1 once the other session's game is
        // configured, and this session's game then has an active round.
        await(() -> prepare.isFinishing() && other.game.configured);
        assertEquals(1, shadowOf(prepare).getResultCode());
        assertNotNull(me.game.getActiveRound());
    }

    /** This player creates the public room "Table" and the other player joins it; gives the other player. */
    private OnlineProfile bothInTheRoom(OnlineProfile me) throws Exception {
        me.connect();
        await(me::isConnected);
        int[] created = {0};
        me.createRoom("Table", "", app.getGamePreferences(GameType.INTERNET), new RoomsCallback() {
            @Override public void onJoinResult(int r) { created[0] = r; }
            @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
        });
        await(() -> created[0] == 1);
        // The other player connects and creates "Other" through otherPlayerCreates, then sends a
        // JoinRoom request for "Table" with an empty password; RequestCallback hands the join
        // result to the anonymous RoomsCallback.
        OnlineProfile other = otherPlayerCreates("Other", "");
        int[] joined = {0};
        other.request("JoinRoom", new json.JsonMap().put("Table", "room").put("", "password"),
                new requests.RequestCallback(other, 10, new RoomsCallback() {
                    @Override public void onJoinResult(int r) { joined[0] = r; }
                    @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
                }));
        await(() -> joined[0] == 1);
        return other;
    }

    @Test
    public void aStateRequestStillPendingWhenTheMasterLeftTheRoomIsDropped() throws Exception {
        app.getSettings().getOption(201).setValue("Alice");
        OnlineProfile me = app.getOnlineProfile();
        OnlineProfile other = bothInTheRoom(me);
        game2.MultiplayerController rules = (game2.MultiplayerController) me.getGameAction();
        // The other player's id is put among the pending state requests by hand, as if it had
        // asked for the game state.
        rules.requestedPlayers.add(other.player.id);
        me.leaveRoom();
        // Sending the pending states after this player has left the room drops them, leaving the
        // list empty.
        rules.sendRequestedStates();
        assertTrue(rules.requestedPlayers.isEmpty());
    }

    private static boolean awayHere(OnlineProfile profile, int playerId) {
        // Scans this profile's table seats for the given player id and returns its afk flag; a
        // player who is not seated reads as not away.
        for (game.Seat seat : (ArrayList<game.Seat>) profile.game.getTable().players) {
            if (seat.player.id == playerId) return seat.player.afk;
        }
        return false;
    }

    /** Both players' moves: the game screen plays this side (bots and dealing included), the other player's own moves are chosen as a bot would. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h700dp")
    public void anOnlineGameIsPlayedByBothPlayersToItsEndAndALeaverIsMarkedAway() throws Exception {
        app.getSettings().getOption(201).setValue("Alice");
        app.getGamePreferences(GameType.INTERNET).getOption(3).setValue(1);
        OnlineProfile me = app.getOnlineProfile();
        OnlineProfile other = bothInTheRoom(me);
        me.request("Sit", new json.JsonMap().put(0, "team").put(0, "place"), null);
        other.request("Sit", new json.JsonMap().put(1, "team").put(0, "place"), null);
        // Both seats are taken, team 0 for this player and team 1 for the other, before this
        // player signals ready.
        await(() -> me.room.roster.getPlayerAt(1, 0) != null && me.room.roster.getPlayerAt(0, 0) != null);
        me.ready();
        await(() -> other.game != null && other.game.configured);
        // The other session has no game screen, so its game action is resumed here by hand.
        other.getGameAction().resume();

        Intent intent = new Intent(app, ActivityGame.class).putExtra("GameType", GameType.INTERNET);
        // The game screen hosts this side; its rules must be a MultiplayerController for room
        // "Table".
        ActivityGame screen = Robolectric.buildActivity(ActivityGame.class, intent).setup().get();
        assertTrue(screen.rules instanceof game2.MultiplayerController);
        assertEquals("Table", screen.rules.getRoomName());

        MoveChooser chooser = GameFactory.createMoveChooser();
        boolean[] otherPlayed = {false};
        boolean[] left = {false};
        long end = System.currentTimeMillis() + 60000;
        // Plays until both sessions report game over and the other player's room is in state 2,
        // failing after 60 seconds.
        while (!(me.game.isGameOver() && other.game.isGameOver() && other.room != null && other.room.state == 2)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            for (OnlineProfile side : new OnlineProfile[] {me, other}) {
                game.State state = side.game.getActiveRound() != null ? side.game.getActiveRound().state : null;
                // Skips a side with no active round, one whose round already has a chosen action,
                // or one whose game is not ready.
                if (state == null || state.hasChosenAction() || !side.game.ready) continue;
                ArrayList<game.Action> moves = new ArrayList<>();
                for (Object action : state.getActions()) {
                    game.Seat seat = ((game.Action) action).seat;
                    // Keeps only the actions whose seat belongs to this side's player, so neither
                    // session plays for the other player or for the bots.
                    if (seat != null && seat.player == side.player) moves.add((game.Action) action);
                }
                // The chooser picks among these moves for the seat of the first; with no move for
                // this side nothing is executed.
                game.Action chosen = moves.isEmpty() ? null : chooser.chooseMove(moves.get(0).seat, moves);
                if (chosen != null) {
                    side.getGameAction().execute(chosen);
                    // Records that the other player has moved at least once, which triggers the
                    // leave-and-rejoin step below.
                    otherPlayed[0] |= side == other;
                }
            }
            if (otherPlayed[0] && !left[0]) {
                // The other player leaves in the middle of the game: marked away here, then back.
                left[0] = true;
                // Leaving mid-game must mark the other player afk in this session and add Bob's
                // leftRoom line to the game screen's chat bar.
                other.leaveRoom();
                await(() -> awayHere(me, other.player.id) && screen.chatBar.getText().toString()
                        .contains("Bob " + screen.getString(R.string.leftRoom)));
                int[] back = {0};
                // Rejoins "Table" with the same JoinRoom request bothInTheRoom uses.
                other.request("JoinRoom", new json.JsonMap().put("Table", "room").put("", "password"),
                        new requests.RequestCallback(other, 10, new RoomsCallback() {
                            @Override public void onJoinResult(int r) { back[0] = r; }
                            @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
                        }));
                // The master answers once its running move is over: the table's time goes on.
                while (!(back[0] == 1 && other.game != null && other.game.configured && !awayHere(me, other.player.id))) {
                    assertTrue("timed out", System.currentTimeMillis() < end);
                    // Each pass moves the main looper's clock on by 100 ms, running the delayed
                    // tasks that fall due, so the game screen's timed steps go forward.
                    org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(2);
                }
                // Once back with a configured game and no longer away, the other side's game
                // action is resumed as at the start.
                other.getGameAction().resume();
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        assertTrue(otherPlayed[0] && left[0]);
        // Both sessions must end with the same score parameter.
        assertEquals(me.game.getParam("score", ""), other.game.getParam("score", ""));
        String chat = screen.chatBar.getText().toString();
        // The chat must open with the welcome line naming the room; the whole chat is the failure
        // message, so it shows if the check fails.
        assertTrue(chat, chat.startsWith(screen.getString(R.string.welcomeInRoom) + " Table\n"));
    }
}
