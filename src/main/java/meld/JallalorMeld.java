/*
 * A 20-point meld that also carries two announcement flags. The flags are written and read
 * together with the base rank, points and cards, so a stored round keeps them.
 */
package meld;

import app.bridge.GameFactory;
import app.bridge.RoundState;
import game.Game;
import storage.Reader;
import storage.Writer;

public final class JallalorMeld extends Meld {
    public boolean jallalorAnnounced = false;
    public boolean rebeloteAnnounced = false;

    public JallalorMeld(RoundState s) {
        super(s);
        // Rank keeps its default of 0, so under Meld.beats any meld of positive rank beats it.
        this.points = 20;
    }

    @Override
    public final String getType() {
        return "jallalor";
    }

    // The flags are saved too, so a restored round does not say jallalor twice.
    @Override
    public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
        super.readFrom(reader, factory, game);
        // Boolean.TRUE.equals turns a missing or non-Boolean entry into false instead of failing
        // on a cast.
        this.jallalorAnnounced = Boolean.TRUE.equals(reader.get("jallalor"));
        this.rebeloteAnnounced = Boolean.TRUE.equals(reader.get("rebelote"));
        return true;
    }

    @Override
    public final void writeTo(Writer r) {
        super.writeTo(r);
        r.key = "jallalor";
        r.write(this.jallalorAnnounced);
        r.key = "rebelote";
        r.write(this.rebeloteAnnounced);
    }
}
