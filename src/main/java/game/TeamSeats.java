/*
 * Seat slots of one team, where a null entry is an empty seat. It is written as a list of player
 * ids with null for each empty seat. readFrom reads nothing and returns false, since
 * Roster.readFrom fills the seats itself.
 */
package game;

import app.bridge.GameFactory;
import java.util.ArrayList;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

/**
 * Contient plusieurs joueurs (une équipe pour jeux à équipes)
 */
public final class TeamSeats implements OptionsStorage {
    public final ArrayList<Player> players;

    @Override
    public final boolean readFrom(Reader reader, GameFactory f, Game game) {
        return false;
    }

    @Override
    public final void writeTo(Writer writer) {
        ArrayList<Integer> ids = new ArrayList<>();
        for(Player p : this.players) {
            if(p != null) {
                ids.add(p.id);
            } else {
                ids.add(null);
            }
        }
        writer.write(ids);
    }

    public TeamSeats() {
        players = new ArrayList<>();
    }

    /**
     * Creates size empty seats; a negative size makes ArrayList throw IllegalArgumentException.
     */
    public TeamSeats(int size) {
        players = new ArrayList<>(size);
        for(int i = 1; i <= size; ++i) {
            this.players.add(null);
        }
    }
}
