package session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.bridge.GameFactory;
import app.options.model.OptionsManager;
import game.Player;
import game.Roster;
import storage.Reader;

/**
 * A room of the game server, as the server last described it: its name, password flag, state,
 * master, parameters, rules and seats. The other room names (online.GameTable, room.Table, the
 * RoomInfos, the Rooms) all stand for this one.
 */
public class Game {
    // The server knows a room by its name: uuid and id hold it too.
    public String uuid = "";
    public String id = "";
    public String name = "";
    public String roomName = "";
    // "" for an open room; the server shows a private room's password as "*".
    public String password = "";
    // 0 preparing, 1 playing, 2 ended
    public int state;
    public int masterId;
    // Parameters the master sets (speed, score...).
    public final Options options = new Options();
    public OptionsManager optionsManager;
    public final Roster roster = new Roster();
    public final Roster seats = roster;
    public final Roster seating = roster;
    // The local player's object, put into the roster in place of its copy from the server.
    public Player localPlayer;

    /**
     * The room's parameter values by name.
     */
    public static final class Options extends HashMap<String, String> {
        public boolean contains(String key) {
            return containsKey(key);
        }
    }

    /**
     * Reads the server's description of the room. Players already in the roster keep their
     * objects, so a screen can compare them by identity.
     */
    public void readFrom(JSONObject json, GameFactory factory) {
        name = roomName = uuid = id = json.optString("name");
        password = json.optString("password");
        state = json.optInt("state");
        masterId = json.optInt("masterId");
        options.clear();
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                options.put(key, params.optString(key));
            }
        }
        if (optionsManager == null) {
            optionsManager = factory.createOptions();
        }
        if (json.has("rules")) {
            new Reader(null, factory, json.opt("rules")).readInto(optionsManager);
        }
        new Reader(null, factory, json.optJSONObject("roster")).readInto(roster);
        if (localPlayer != null && getPlayer(localPlayer.id) != null) {
            roster.setLocalPlayer(localPlayer);
        }
    }

    public Player getPlayer(int playerId) {
        for (Player player : roster.players) {
            if (player.id == playerId) {
                return player;
            }
        }
        return null;
    }

    public Player getMaster() {
        return getPlayer(masterId);
    }

    /**
     * Null while the local player isn't in the room.
     */
    public Player getLocalPlayer() {
        return localPlayer == null ? null : getPlayer(localPlayer.id);
    }

    public Player getCurrentPlayer() {
        return getLocalPlayer();
    }

    /**
     * The players of the other roster who are not in this one.
     */
    public ArrayList<Player> missingFrom(ArrayList<Player> others) {
        ArrayList<Player> missing = new ArrayList<>();
        for (Player player : others) {
            if (getPlayer(player.id) == null) {
                missing.add(player);
            }
        }
        return missing;
    }
}
