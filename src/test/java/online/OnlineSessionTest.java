package online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.scores2.ResultHandler;
import app.settings.GameOptionsCatalog;
import game.Player;
import game.PlayerType;
import gameserver.GameServer;
import json.JsonMap;
import requests.RequestCallback;
import rooms.RoomsCallback;

/**
 * Two players' sessions against the stand-in game server, through the messages the lobby and the
 * waiting room send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineSessionTest {
    private GameServer server;
    private GameOptionsCatalog catalog;

    /** Keeps what the rooms screen would be told. */
    static final class Answers implements RoomsCallback {
        int joinResult;
        ArrayList rooms;
        boolean loaded;

        @Override public void onJoinResult(int result) { joinResult = result; }
        @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { this.rooms = rooms; loaded = success; }
    }

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("jallalor.server", "localhost:" + server.getPort());
        catalog = new GameOptionsCatalog(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("jallalor.server");
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private OnlineProfile login(String name) throws InterruptedException {
        Player player = new Player(0, PlayerType.HUMAN);
        player.name = name;
        player.uid = name + "-uid";
        OnlineProfile profile = catalog.createProfile(player, "1.0");
        profile.connect();
        await(profile::isConnected);
        return profile;
    }

    private static void send(OnlineProfile profile, String action, json.JsonObject data, RequestCallback callback) throws Exception {
        ResultHandler message = new ResultHandler(3);
        JsonMap payload = new JsonMap();
        payload.put("Request", "type");
        payload.put(action, "action");
        if (data != null) payload.put(data, "data");
        message.payload = payload;
        profile.connection.send(message, callback);
    }

    private static Answers join(OnlineProfile profile, String room, String password) throws Exception {
        Answers answers = new Answers();
        profile.joining = true;
        send(profile, "JoinRoom", new JsonMap().put(room, "room").put(password, "password"), new RequestCallback(profile, 10, answers));
        await(() -> answers.joinResult != 0);
        return answers;
    }

    @Test
    public void roomsAreCreatedListedAndJoinedWithTheirPassword() throws Exception {
        OnlineProfile alice = login("Alice");
        OnlineProfile bob = login("Bob");
        assertTrue(alice.player.id > 0 && bob.player.id != alice.player.id);

        Answers created = new Answers();
        alice.createRoom("Table", "secret", catalog.createRoot(), created);
        await(() -> created.joinResult != 0);
        assertEquals(1, created.joinResult);
        assertSame(alice.player, alice.room.getMaster());

        Answers listed = new Answers();
        send(bob, "Rooms", null, new RequestCallback(bob, 8, listed));
        await(() -> listed.rooms != null);
        assertTrue(listed.loaded);
        assertEquals(1, listed.rooms.size());
        room.Table table = (room.Table) listed.rooms.get(0);
        assertEquals("Table", table.name);
        assertEquals("*", table.password);
        assertNotNull(table.optionsManager);

        assertEquals(4, join(bob, "Table", "wrong").joinResult);
        assertNull(bob.room);
        assertEquals(6, join(bob, "Nowhere", "").joinResult);
        assertEquals(1, join(bob, "Table", "secret").joinResult);
        assertNotNull(bob.gameAction);
        await(() -> alice.room.roster.players.size() == 2);
        assertEquals("Bob", alice.room.getPlayer(bob.player.id).name);
    }

    /** Keeps the error the rooms screen would leave with. */
    static final class Lobby implements RoomsListener {
        Integer errorCode;
        String message;

        @Override public void finishWithError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }
        @Override public void refreshRooms() { }
    }

    @Test
    public void anEmptyNicknameIsRefusedAndAnUnreachableServerFails() throws Exception {
        OnlineProfile nameless = catalog.createProfile(new Player(0, PlayerType.HUMAN), "1.0");
        Lobby lobby = new Lobby();
        nameless.roomListeners.add(lobby);
        nameless.connect();
        await(() -> lobby.errorCode != null);
        assertEquals(999, (int) lobby.errorCode);
        assertFalse(lobby.message.isEmpty());
        assertFalse(nameless.isConnected());

        server.stop();
        OnlineProfile late = catalog.createProfile(new Player(0, PlayerType.HUMAN), "1.0");
        Lobby unreachable = new Lobby();
        late.roomListeners.add(unreachable);
        late.connect();
        await(() -> unreachable.errorCode != null);
        assertEquals(999, (int) unreachable.errorCode);
        assertFalse(late.isConnected());
    }

    @Test
    public void seatsAreSeenByTheOtherPlayerAndTheMasterStartsTheGame() throws Exception {
        OnlineProfile alice = login("Alice");
        OnlineProfile bob = login("Bob");
        Answers created = new Answers();
        alice.createRoom("Table", "", catalog.createRoot(), created);
        await(() -> created.joinResult == 1);
        assertEquals(1, join(bob, "Table", "").joinResult);

        send(bob, "Sit", new JsonMap().put(1, "team").put(0, "place"), null);
        await(() -> alice.room.roster.getPlayerAt(1, 0) != null);
        assertEquals(bob.player.id, alice.room.roster.getPlayerAt(1, 0).id);
        send(bob, "GetUp", null, null);
        await(() -> alice.room.roster.getPlayerAt(1, 0) == null);
        send(bob, "Sit", new JsonMap().put(1, "team").put(0, "place"), null);
        send(alice, "Sit", new JsonMap().put(0, "team").put(0, "place"), null);
        await(() -> bob.room.roster.getPlayerAt(0, 0) != null && bob.room.roster.getPlayerAt(1, 0) != null);
        assertSame(bob.player, bob.room.roster.getPlayerAt(1, 0));

        alice.ready();
        await(() -> alice.room.state == 1 && bob.game.configured);
        assertNotNull(alice.game.getActiveRound());
        assertNotNull(bob.game.getActiveRound());
    }

    private static String written(game.Game game) {
        storage.Writer writer = new storage.Writer();
        writer.key = "round";
        writer.write(game.getActiveRound());
        return writer.toJson();
    }

    private static game.Action passOrFirst(game.Game game) {
        for (Object action : game.getActiveRound().getState().getActions()) {
            if (action instanceof app.game.actions.PasserAction) return (game.Action) action;
        }
        return (game.Action) game.getActiveRound().getState().getActions().get(0);
    }

    @Test
    public void bothPlayersMovesReachBothGamesAndALeaverIsMarkedAway() throws Exception {
        OnlineProfile alice = login("Alice");
        OnlineProfile bob = login("Bob");
        Answers created = new Answers();
        alice.createRoom("Table", "", catalog.createRoot(), created);
        await(() -> created.joinResult == 1);
        join(bob, "Table", "");
        send(alice, "Sit", new JsonMap().put(0, "team").put(0, "place"), null);
        send(bob, "Sit", new JsonMap().put(1, "team").put(0, "place"), null);
        await(() -> alice.room.roster.getPlayerAt(1, 0) != null);
        alice.ready();
        await(() -> bob.game != null && bob.game.configured);
        // As the game screens do when they show.
        alice.getRules().resume();
        bob.getRules().resume();

        boolean bobPlayed = false;
        // Prepare, first deal, then two rounds of passes: the master plays its seat and the bots,
        // the other player its own seat.
        for (int step = 0; step < 10; step++) {
            game.Action next = passOrFirst(alice.game);
            boolean bobs = next.seat != null && next.seat.player.id == bob.player.id;
            String before = alice.game.getActiveRound().getState().getName();
            int played = alice.game.getActiveRound().getState().getActions().size();
            if (bobs) {
                assertTrue(bob.gameAction.execute(passOrFirst(bob.game)));
                bobPlayed = true;
            } else {
                assertTrue(alice.gameAction.execute(next));
            }
            final int step0 = step;
            await(() -> bob.game.ready && ((game2.MultiplayerController) bob.gameAction).pendingActions.isEmpty()
                    && alice.game.getActiveRound().getState().getName().equals(bob.game.getActiveRound().getState().getName()));
            assertTrue(before + " " + step0, bobPlayed || !bobs);
        }
        assertTrue(bobPlayed);
        assertEquals(written(alice.game), written(bob.game));

        bob.leaveRoom();
        await(() -> {
            for (game.Seat seat : (ArrayList<game.Seat>) alice.game.getTable().players) {
                if (seat.player.id == bob.player.id) return seat.player.afk;
            }
            return false;
        });
        send(alice, "End", null, null);
        await(() -> alice.room.state == 2);
    }
}
