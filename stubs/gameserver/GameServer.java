package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server of the online lobby (the real one can't be had): it listens on this
 * machine only and speaks what the app's online.MultiplayerSession sends, one JSON object a line.
 * It holds players, rooms and their 2 x 2 seats; answers Login, Rooms, CreateRoom, JoinRoom,
 * LeaveRoom, Sit, GetUp, Ready, SetParam, AFK, End, RequestGameState and GameState; pushes each
 * change of a room to its members ("Room"), and hands the master's actions to the other members
 * and the others' actions to the master ("Action").
 * <p>
 * Start: {@code java gameserver.GameServer [port]} (port 4747 by default), or {@link #start(int)}
 * in-process (0 takes a free port).
 */
public final class GameServer {
    private final ServerSocket serverSocket;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private int lastPlayerId;

    private final class Client {
        final Socket socket;
        final Writer out;
        int id;
        String uid = "";
        String name = "";
        Room room;
        boolean ready;
        boolean afk;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void write(JSONObject message) {
            try {
                out.write(message.toString() + "\n");
                out.flush();
            } catch (IOException e) {
                // The reader thread sees the connection end.
            }
        }
    }

    private static final class Room {
        final String name;
        final String password;
        final JSONObject rules;
        final Map<String, String> params = new LinkedHashMap<>();
        final ArrayList<Client> members = new ArrayList<>();
        final Client[][] seats = new Client[2][2];
        // 0 preparing, 1 playing, 2 ended
        int state;
        Client master;

        Room(String name, String password, JSONObject rules) {
            this.name = name;
            this.password = password;
            this.rules = rules;
        }
    }

    private GameServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(port);
        Thread acceptor = new Thread(server::acceptLoop, "game-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 4747);
        System.out.println("Game server stand-in on localhost:" + server.getPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Client client = new Client(serverSocket.accept());
                Thread reader = new Thread(() -> readLoop(client), "game-server-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // Closed.
            }
        }
    }

    private void readLoop(Client client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    handle(client, new JSONObject(line));
                } catch (JSONException e) {
                    // Not a message: dropped.
                }
            }
        } catch (IOException e) {
            // Gone.
        }
        synchronized (this) {
            leaveRoom(client);
        }
    }

    private synchronized void handle(Client client, JSONObject message) throws JSONException {
        JSONObject data = message.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        String action = message.optString("type").equals("Login") ? "Login" : message.optString("action");
        if (!action.equals("Login") && client.id == 0) {
            answer(client, message, 999, "Not logged in.");
            return;
        }
        Room room = client.room;
        switch (action) {
            case "Login":
                client.uid = data.optString("uid");
                client.name = data.optString("name").trim();
                if (client.name.isEmpty()) {
                    answer(client, message, 999, "A nickname is required.");
                } else {
                    client.id = ++lastPlayerId;
                    answer(client, message, 0, String.valueOf(client.id));
                }
                break;
            case "Rooms":
                JSONArray list = new JSONArray();
                for (Room each : rooms.values()) {
                    list.put(describe(each));
                }
                answer(client, message, 0, list.toString());
                break;
            case "CreateRoom":
                String name = data.optString("room").trim();
                if (name.isEmpty() || rooms.containsKey(name)) {
                    // Neither full, nor a wrong password, nor gone: an unknown error for the app.
                    answer(client, message, 2, "");
                    break;
                }
                leaveRoom(client);
                Room created = new Room(name, data.optString("password"), data.optJSONObject("rules"));
                rooms.put(name, created);
                created.master = client;
                enter(client, created, message);
                break;
            case "JoinRoom":
                Room wanted = rooms.get(data.optString("room"));
                if (wanted == null || wanted.state == 2) {
                    answer(client, message, 6, "");
                } else if (!wanted.password.equals(data.optString("password"))) {
                    answer(client, message, 4, "");
                } else if (wanted.members.size() >= 4 && !wanted.members.contains(client)) {
                    answer(client, message, 3, "");
                } else {
                    if (room != wanted) {
                        leaveRoom(client);
                    }
                    enter(client, wanted, message);
                }
                break;
            case "LeaveRoom":
                leaveRoom(client);
                break;
            case "Sit":
                int team = data.optInt("team", -1);
                int place = data.optInt("place", -1);
                if (room != null && room.state == 0 && team >= 0 && team < 2 && place >= 0 && place < 2
                        && room.seats[team][place] == null) {
                    standUp(client);
                    room.seats[team][place] = client;
                    pushRoom(room);
                }
                break;
            case "GetUp":
                if (room != null && room.state == 0) {
                    standUp(client);
                    client.ready = false;
                    pushRoom(room);
                }
                break;
            case "Ready":
                if (room == null || room.state != 0 || !isSeated(client)) {
                    break;
                }
                client.ready = true;
                if (room.master == client) {
                    // The master starts: every seated player plays, empty seats are the master's bots.
                    for (Client[] seatsOfTeam : room.seats) {
                        for (Client seated : seatsOfTeam) {
                            if (seated != null) {
                                seated.ready = true;
                            }
                        }
                    }
                    room.state = 1;
                }
                pushRoom(room);
                break;
            case "SetParam":
                if (room != null && room.master == client) {
                    room.params.put(data.optString("param"), data.optString("value"));
                }
                break;
            case "AFK":
                if (room != null) {
                    int playerId = data.optInt("playerId");
                    for (Client member : room.members) {
                        if (member.id == playerId) {
                            member.afk = data.optString("value").equals("1");
                        }
                    }
                    pushToOthers(room, client, "AFK", data);
                }
                break;
            case "End":
                if (room != null && room.state == 1) {
                    room.state = 2;
                    pushRoom(room);
                }
                break;
            case "Action":
                if (room != null && room.state == 1) {
                    if (room.master == client) {
                        pushToOthers(room, client, "Action", data);
                    } else {
                        push(room.master, "Action", data);
                    }
                }
                break;
            case "RequestGameState":
                if (room != null && room.master != client) {
                    push(room.master, "RequestGameState", client.id);
                }
                break;
            case "GameState":
                if (room != null && room.master == client) {
                    for (Client member : room.members) {
                        if (member.id == data.optInt("player")) {
                            push(member, "GameState", data.opt("gamestate"));
                        }
                    }
                }
                break;
            default:
                answer(client, message, 999, "Unknown request.");
                break;
        }
    }

    private void enter(Client client, Room room, JSONObject message) throws JSONException {
        if (!room.members.contains(client)) {
            room.members.add(client);
        }
        client.room = room;
        client.ready = false;
        if (client.afk) {
            // Back in a game it left: no longer away.
            client.afk = false;
            JSONObject back = new JSONObject().put("playerId", client.id).put("value", "0");
            pushToOthers(room, client, "AFK", back);
        }
        answer(client, message, 1, describe(room).toString());
        pushRoom(room);
    }

    /**
     * Out of its room: before the game its seat is freed; during the game it keeps the seat and is
     * marked away. A master that leaves hands the room on; an empty room is gone.
     */
    private void leaveRoom(Client client) {
        Room room = client.room;
        if (room == null) {
            return;
        }
        client.room = null;
        room.members.remove(client);
        if (room.state == 1 && isSeated(room, client)) {
            client.afk = true;
            try {
                pushToOthers(room, client, "AFK", new JSONObject().put("playerId", client.id).put("value", "1"));
            } catch (JSONException e) {
                // Not reached: plain values.
            }
        } else {
            standUp(room, client);
        }
        client.ready = false;
        if (room.members.isEmpty()) {
            rooms.remove(room.name);
            return;
        }
        if (room.master == client) {
            room.master = room.members.get(0);
        }
        pushRoom(room);
    }

    private boolean isSeated(Client client) {
        return client.room != null && isSeated(client.room, client);
    }

    private static boolean isSeated(Room room, Client client) {
        for (Client[] seatsOfTeam : room.seats) {
            for (Client seated : seatsOfTeam) {
                if (seated == client) {
                    return true;
                }
            }
        }
        return false;
    }

    private void standUp(Client client) {
        if (client.room != null) {
            standUp(client.room, client);
        }
    }

    private static void standUp(Room room, Client client) {
        for (Client[] seatsOfTeam : room.seats) {
            for (int i = 0; i < seatsOfTeam.length; i++) {
                if (seatsOfTeam[i] == client) {
                    seatsOfTeam[i] = null;
                }
            }
        }
    }

    /**
     * The room as the app reads it; a private room's password shows as "*".
     */
    private JSONObject describe(Room room) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", room.name);
            json.put("password", room.password.isEmpty() ? "" : "*");
            json.put("state", room.state);
            json.put("masterId", room.master != null ? room.master.id : 0);
            json.put("params", new JSONObject(room.params));
            if (room.rules != null) {
                json.put("rules", room.rules);
            }
            // The players in the room; a seat kept by one who left the game shows empty.
            JSONArray players = new JSONArray();
            for (Client player : room.members) {
                players.put(new JSONObject().put("id", player.id).put("name", player.name).put("uid", player.uid)
                        .put("ready", player.ready).put("afk", player.afk));
            }
            JSONArray teams = new JSONArray();
            for (Client[] seatsOfTeam : room.seats) {
                JSONArray team = new JSONArray();
                for (Client seated : seatsOfTeam) {
                    team.put(seated != null ? seated.id : JSONObject.NULL);
                }
                teams.put(team);
            }
            json.put("roster", new JSONObject().put("players", players).put("teams", teams));
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(Client client, JSONObject request, int status, String content) {
        if (!request.has("id")) {
            return;
        }
        try {
            client.write(new JSONObject().put("type", "Response").put("id", request.optInt("id"))
                    .put("status", status).put("content", content));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(Client client, String command, Object data) {
        try {
            client.write(new JSONObject().put("type", "Push").put("command", command).put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pushToOthers(Room room, Client sender, String command, Object data) {
        for (Client member : room.members) {
            if (member != sender) {
                push(member, command, data);
            }
        }
    }

    private void pushRoom(Room room) {
        JSONObject described = describe(room);
        for (Client member : room.members) {
            push(member, "Room", described);
        }
    }
}
