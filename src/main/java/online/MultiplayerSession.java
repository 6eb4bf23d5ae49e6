package online;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.bridge.JallalorGame;
import app.options.model.OptionsManager;
import app.scores2.ResultHandler;
import app.settings.GameOptionsCatalog;
import events.SessionEventListener;
import fr.selrerex.jallalor.R;
import game.Action;
import game.Game;
import game.Player;
import game.PlayerType;
import game.Seat;
import game2.GameAction;
import game2.MultiplayerController;
import gameevents.GameEventListener;
import json.JsonFormatException;
import json.JsonMap;
import json.JsonObject;
import messaging.MessageListener;
import multiplayer.MultiplayerClient;
import network.GameStateListener;
import network.ResponseListener;
import protocol.ServerResponse;
import requests.RequestCallback;
import rooms.RoomsCallback;
import storage.Reader;

/**
 * The local player's session with the game server: the connection, the login, the joined room and
 * its online game. One object plays every part the callers name: it is its own connection, client
 * and socket.
 * <p>
 * Messages are JSON objects, one a line. A request carrying an "id" gets a
 * {"type":"Response","id","status","content"}; the server pushes {"type":"Push","command","data"}.
 * Listeners are told on the main thread. Sessions are made as {@link OnlineProfile}, which is also
 * each of the session's other names (Connection, MultiManager, GameController).
 */
public abstract class MultiplayerSession {
    public final MultiplayerSession connection = this;
    public final MultiplayerSession client = this;
    public final MultiplayerSession socket = this;
    // The login status; its listeners are the roomListeners.
    public final MultiplayerClient status;

    public final GameOptionsCatalog factory;
    // The application's local player: its id is the one the server gave at login.
    public final Player player;
    public final Player localPlayer;
    public final Player profile;
    public final String version;

    public final ArrayList<GameStateListener> listeners = new ArrayList<>();
    public final ArrayList<ConnectionListener> callbacks = new ArrayList<>();
    public final ArrayList<GameEventListener> gameCallbacks = new ArrayList<>();
    public final ArrayList<RoomsListener> roomListeners;
    public final ArrayList<SessionListener> prepareListeners = new ArrayList<>();

    public GameTable room;
    public network.Room currentRoom;
    public boolean joining;
    public final RoomState roomState = new RoomState();
    public Game game;
    public GameAction gameAction;

    /**
     * active: the local player said ready and waits for the master.
     */
    public static final class RoomState {
        public boolean active;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final HashMap<Integer, ResponseListener> pending = new HashMap<>();
    private int lastRequestId;
    private boolean connecting;
    private Socket link;
    private Writer out;

    public MultiplayerSession(GameOptionsCatalog factory, Player player, String version) {
        this.factory = factory;
        this.player = this.localPlayer = this.profile = player;
        this.version = version;
        status = new MultiplayerClient(this, player);
        roomListeners = status.listeners;
    }

    public MultiplayerSession getSession() {
        return this;
    }

    public GameAction getGameAction() {
        return gameAction;
    }

    public boolean isConnected() {
        return status.state == 2;
    }

    public boolean canSend() {
        return isConnected();
    }

    /**
     * "host:port" of the game server: the system property jallalor.server, else the resource
     * multiplayer_server.
     */
    private String getServerAddress() {
        return System.getProperty("jallalor.server", factory.context.getString(R.string.multiplayer_server));
    }

    /**
     * Opens the connection and logs in with the player's uid, name and the app version. A failure
     * is told to the listeners, then answered like a refused login (status 999).
     */
    public void connect() {
        if (link != null || connecting) {
            return;
        }
        connecting = true;
        final String address = getServerAddress();
        sender.execute(() -> {
            try {
                int colon = address.lastIndexOf(':');
                Socket opened = new Socket();
                opened.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1))), 5000);
                handler.post(() -> onOpened(opened));
            } catch (IOException | RuntimeException e) {
                handler.post(() -> onConnectFailed(String.valueOf(e.getMessage())));
            }
        });
    }

    private void onOpened(Socket opened) {
        if (!connecting) {
            // Closed meanwhile.
            closeQuietly(opened);
            return;
        }
        connecting = false;
        try {
            out = new OutputStreamWriter(opened.getOutputStream(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            closeQuietly(opened);
            onConnectFailed(String.valueOf(e.getMessage()));
            return;
        }
        link = opened;
        status.state = 1;
        new Thread(() -> readLoop(opened), "multiplayer-reader").start();
        for (GameStateListener listener : new ArrayList<>(listeners)) {
            listener.onConnected();
        }
        for (ConnectionListener listener : new ArrayList<>(callbacks)) {
            listener.onConnected();
        }
        JsonMap login = new JsonMap();
        try {
            JsonMap data = new JsonMap();
            data.put(player.uid, "uid");
            data.put(player.name, "name");
            data.put(version, "version");
            login.put("Login", "type");
            login.put(data, "data");
        } catch (JsonFormatException e) {
            e.printStackTrace();
        }
        ResultHandler message = new ResultHandler(3);
        message.payload = login;
        // The login's answer sets the player's id and the logged-in state.
        send(message, new ResultHandler(status, 2));
    }

    private void onConnectFailed(String reason) {
        connecting = false;
        for (GameStateListener listener : new ArrayList<>(listeners)) {
            listener.onConnectionFailed();
        }
        new ResultHandler(status, 2).onResponse(new ServerResponse(999, reason));
    }

    private void readLoop(Socket opened) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(opened.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                final String text = line;
                handler.post(() -> receive(opened, text));
            }
        } catch (IOException e) {
            // Closed: told below.
        }
        handler.post(() -> onLinkClosed(opened, true));
    }

    /**
     * Sends a message; a callback gets the server's answer, or status -1 when the connection ends
     * first. Without a connection the message is dropped and the callback answered at once.
     */
    public void send(ResultHandler message, ResponseListener callback) {
        if (link == null) {
            if (callback != null) {
                callback.onResponse(new ServerResponse(-1, ""));
            }
            return;
        }
        if (callback != null) {
            lastRequestId++;
            pending.put(lastRequestId, callback);
            try {
                ((JsonObject) message.payload).put(lastRequestId, "id");
            } catch (JsonFormatException e) {
                e.printStackTrace();
            }
        }
        final String text = message.toString() + "\n";
        final Writer writer = out;
        sender.execute(() -> {
            try {
                writer.write(text);
                writer.flush();
            } catch (IOException e) {
                // The reader sees the connection end and tells the listeners.
            }
        });
    }

    /**
     * Sends {"type":"Request","action":action,"data":data}; data may be null.
     */
    public void request(String action, Object data, ResponseListener callback) {
        ResultHandler message = new ResultHandler(3);
        JsonMap payload = new JsonMap();
        message.payload = payload;
        try {
            payload.put("Request", "type");
            payload.put(action, "action");
            if (data != null) {
                payload.put(data, "data");
            }
        } catch (JsonFormatException e) {
            e.printStackTrace();
        }
        send(message, callback);
    }

    private void receive(Socket from, String text) {
        if (from != link) {
            return;
        }
        try {
            JsonMap message = new JsonMap(text);
            if (message.optString("type").equals("Response")) {
                ResponseListener callback = pending.remove(message.optInt("id"));
                if (callback != null) {
                    callback.onResponse(new ServerResponse(message.optInt("status"), message.optString("content")));
                }
            } else {
                onPush(message);
            }
        } catch (JsonFormatException e) {
            e.printStackTrace();
        }
    }

    private void onPush(JsonMap message) {
        String command = message.optString("command");
        JSONObject data = message.optJSONObject("data");
        switch (command) {
            case "Room":
                updateRoom(data);
                break;
            case "Kicked":
                clearRoom();
                for (ConnectionListener listener : new ArrayList<>(callbacks)) {
                    listener.onKicked();
                }
                for (SessionListener listener : new ArrayList<>(prepareListeners)) {
                    listener.onRoomsRequested();
                }
                break;
            case "GameState":
                if (game != null) {
                    readGameState(data);
                }
                break;
            case "AFK":
                if (game != null && data != null) {
                    markAway(data.optInt("playerId"), data.optString("value").equals("1"));
                }
                break;
            default:
                // Actions and state requests are the online controller's. Actions sent before
                // this player got the game state are already in that state.
                if (gameAction instanceof MessageListener && game != null && game.configured) {
                    ResultHandler result = new ResultHandler(3);
                    result.payload = message;
                    ((MessageListener) gameAction).onMessage(result);
                }
                break;
        }
    }

    /**
     * The server's answer to JoinRoom or CreateRoom, status 1, holds the room: the session enters
     * it with a new online game.
     */
    public void enterRoom(JSONObject roomJson) {
        multiplayer.RoomInfo joined = new multiplayer.RoomInfo();
        joined.localPlayer = player;
        joined.readFrom(roomJson, factory);
        room = joined;
        currentRoom = joined;
        roomState.active = false;
        JallalorGame newGame = factory.createJallalorGame();
        newGame.options = joined.optionsManager;
        game = newGame;
        gameAction = new MultiplayerController((network.MultiManager) this, newGame, joined);
        if (joined.state == 1) {
            startGame();
        }
    }

    private void updateRoom(JSONObject roomJson) {
        if (room == null || roomJson == null) {
            return;
        }
        ArrayList<Player> before = new ArrayList<>(room.roster.players);
        int previousState = room.state;
        room.readFrom(roomJson, factory);
        ArrayList<Player> left = room.missingFrom(before);
        ArrayList<Player> joined = new ArrayList<>();
        for (Player p : room.roster.players) {
            if (!before.contains(p)) {
                joined.add(p);
            }
        }
        Player local = room.getLocalPlayer();
        roomState.active = local != null && local.ready;
        if (previousState == 0 && room.state == 1) {
            startGame();
        }
        for (SessionListener listener : new ArrayList<>(prepareListeners)) {
            listener.updateTable(room, joined, left);
        }
        for (GameEventListener listener : new ArrayList<>(gameCallbacks)) {
            listener.onRoomChanged(room, left, joined);
        }
    }

    /**
     * The master seats the room's players in its game and starts it; the others ask the master for
     * its game state.
     */
    private void startGame() {
        if (room.masterId == player.id) {
            game.configure(room.roster);
            game.play();
            for (GameEventListener listener : new ArrayList<>(gameCallbacks)) {
                listener.onReady();
            }
        } else {
            request("RequestGameState", null, null);
        }
    }

    private void readGameState(JSONObject state) {
        game.readFrom(new Reader(game, factory, state), factory, game);
        // The master's seats are seen from here: this player is the human, the master is played
        // over the network.
        for (Seat seat : game.getTable().players) {
            if (seat.player.id == player.id && seat.player.getEffectiveType() != PlayerType.BOT) {
                seat.player = player;
            } else if (seat.player.type == PlayerType.HUMAN) {
                seat.player.type = PlayerType.NETWORK;
                seat.player.ready = true;
            }
        }
        for (GameEventListener listener : new ArrayList<>(gameCallbacks)) {
            listener.onUpdate();
        }
        for (SessionListener listener : new ArrayList<>(prepareListeners)) {
            listener.updateTable(room, new ArrayList(), new ArrayList());
        }
    }

    private void markAway(int playerId, boolean away) {
        for (Seat seat : game.getTable().players) {
            if (seat.player.id == playerId && seat.player.afk != away) {
                seat.player.afk = away;
                for (SessionEventListener observer : new ArrayList<>(game.observers)) {
                    observer.onAfkChanged(seat, away);
                }
            }
        }
    }

    /**
     * Sends one of the online game's actions; the server hands it on to the room.
     */
    public void sendAction(Action action) {
        storage.Writer writer = new storage.Writer();
        action.writeTo(writer);
        request("Action", writer.root, null);
    }

    /**
     * Creates a room with these rules and enters it; the callback gets the result as for a join.
     */
    public void createRoom(String name, String password, OptionsManager rules, RoomsCallback callback) {
        if (!isConnected() || joining) {
            return;
        }
        if (room != null) {
            leaveRoom();
        }
        joining = true;
        storage.Writer writer = new storage.Writer();
        rules.writeTo(writer);
        JsonMap data = new JsonMap();
        try {
            data.put(name, "room");
            data.put(password, "password");
            data.put(writer.root, "rules");
        } catch (JsonFormatException e) {
            e.printStackTrace();
        }
        request("CreateRoom", data, new RequestCallback(this, 10, callback));
    }

    /**
     * The local player says ready; the master's ready starts the game.
     */
    public void ready() {
        roomState.active = true;
        request("Ready", null, null);
    }

    public void leaveRoom() {
        if (room != null) {
            request("LeaveRoom", null, null);
        }
        clearRoom();
    }

    private void clearRoom() {
        room = null;
        currentRoom = null;
        game = null;
        gameAction = null;
        joining = false;
        roomState.active = false;
    }

    /**
     * Leaves the room and the server.
     */
    public void leave() {
        leaveRoom();
        close();
    }

    /**
     * The nickname is sent at login: a session that is not connected connects now.
     */
    public void saveProfile() {
        connect();
    }

    /**
     * Closes the connection on purpose; the listeners are told the session closed.
     */
    public void close() {
        connecting = false;
        if (link == null) {
            return;
        }
        closeQuietly(link);
        onLinkClosed(link, false);
        for (GameStateListener listener : new ArrayList<>(listeners)) {
            listener.onSessionClosed(true);
        }
    }

    /**
     * Drops the connection; the listeners are told it was lost.
     */
    public void disconnect() {
        if (link != null) {
            closeQuietly(link);
        }
    }

    private void onLinkClosed(Socket closed, boolean lost) {
        if (closed != link) {
            return;
        }
        link = null;
        out = null;
        status.state = 0;
        clearRoom();
        ArrayList<ResponseListener> unanswered = new ArrayList<>(pending.values());
        pending.clear();
        for (ResponseListener callback : unanswered) {
            callback.onResponse(new ServerResponse(-1, ""));
        }
        if (lost) {
            for (GameStateListener listener : new ArrayList<>(listeners)) {
                listener.onDisconnected();
            }
            for (ConnectionListener listener : new ArrayList<>(callbacks)) {
                listener.onDisconnected();
            }
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // Already closed.
        }
    }
}
