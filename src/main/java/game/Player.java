/*
 * Stores one participant's id, kind, name, user id, readiness and away flag, and reads and writes
 * them under matching keys.
 */
package game;

import app.bridge.GameFactory;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

public final class Player implements OptionsStorage {

    public String uid;
    public int id;
    public PlayerType type;
    /**
     * Besides readiness, this flag decides whether a NETWORK player is treated as a bot.
     */
    public boolean ready;
    public String name;
    public boolean afk;

    public Player(int id, PlayerType type) {
        this.id = id;
        this.type = type;
        this.ready = false;
        this.name = "";
        this.afk = false;
    }

    @Override
    public final boolean readFrom(Reader reader, GameFactory context, Game parent) {
        // Every key must be present, since the casts and unboxing fail on missing values. The type
        // is stored by enum name and restored with valueOf, so an unknown name throws
        // IllegalArgumentException.
        this.id = (Integer) reader.get("id");
        this.type = PlayerType.valueOf(reader.get("type").toString());
        this.name = (String) reader.get("name");
        this.uid = (String) reader.get("uid");
        this.ready = (boolean) reader.get("ready");
        this.afk = (boolean) reader.get("afk");
        return true;
    }

    @Override
    public final void writeTo(Writer writer) {
        writer.key = "id";
        writer.write(this.id);
        writer.key = "type";
        writer.write(this.type);
        writer.key = "name";
        writer.write(this.name);
        writer.key = "uid";
        writer.write(this.uid);
        writer.key = "ready";
        writer.write(this.ready);
        writer.key = "afk";
        writer.write(this.afk);
    }

    public final void setAfk(boolean isAfk) {
        this.afk = isAfk;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setUid(String userId) {
        this.uid = userId;
    }

    // a network player that is not ready is played by a bot
    public final PlayerType getEffectiveType() {
        if (this.type == PlayerType.NETWORK) {
            return ready ? PlayerType.NETWORK : PlayerType.BOT;
        } else {
            return this.type;
        }
    }

}
