package online;

import static org.junit.Assert.assertEquals;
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
 * Two players' sessions against the stand-in game server: what the screens' tests don't reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineSessionTest {
    private GameServer server;
    private GameOptionsCatalog catalog;

    /** Keeps what the rooms screen would be told. */
    static final class Answers implements RoomsCallback {
        int joinResult;

        @Override public void onJoinResult(int result) { joinResult = result; }
        @Override public void onRoomsLoaded(ArrayList rooms, boolean success) { }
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
    public void aPlayerWhoLeavesTheGameIsMarkedAwayAndAGoneRoomIsRefused() throws Exception {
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
        bob.leaveRoom();
        await(() -> {
            for (game.Seat seat : (ArrayList<game.Seat>) alice.game.getTable().players) {
                if (seat.player.id == bob.player.id) return seat.player.afk;
            }
            return false;
        });
        assertEquals(6, join(bob, "Nowhere", "").joinResult);
    }
}
