/*
 * Holds every known player and the seats of each team, where a null entry is an empty seat. It
 * reads and writes itself through the storage layer. On reading, Player objects already held are
 * reused and updated when their id appears in the data, and any other id gets a new network
 * player. All seats are then emptied and refilled from the saved ids. The remaining methods resize
 * teams, look players up by team and position, count seats, and swap in the local human player.
 */
package game;

import app.bridge.GameFactory;
import java.util.ArrayList;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;
import util.StringUtils;

/**
 * Contient les joueurs et leur répartition en équipes
 */
public final class Roster implements OptionsStorage {
    /**
     * Every known player, seated or not, in stored order; seatPlayer and setLocalPlayer also
     * change this list.
     */
    public final ArrayList<Player> players;
    /**
     * One seat list per team in team order; a Player appears here as the same object held in
     * players.
     */
    public final ArrayList<TeamSeats> teams;

    /**
     * Rebuilds players in the order of the stored list, so a player held before but absent from
     * the data is dropped. It then re-seats by id: a seat id with no matching player stays empty.
     * Always returns true.
     */
    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {

        // The old list is the pool of reusable objects; each match is taken out so it cannot be
        // claimed twice by a duplicated id.
        ArrayList<Player> toAdd = new ArrayList<>(players);
        players.clear();

        for(Reader value : reader.getChildren("players")) {
            final int currentId = (Integer) value.get("id");
            Player player = null;

            for(Player p : toAdd) {
                if(p.id == currentId) {
                    // Removing during the for-each is safe from iterator errors only because the
                    // loop breaks right after.
                    toAdd.remove(p);
                    p.name = (String) value.get("name");
                    p.ready = (Boolean) value.get("ready");
                    p.afk = (Boolean) value.get("afk");
                    player = p;
                    break;
                }
            }

            // Unknown id: the player is NETWORK unless the data carries a type name, which must
            // match a PlayerType constant or valueOf throws.
            if(player == null) {
                player = new Player((Integer) value.get("id"), PlayerType.NETWORK);
                if(value.has("type")) {
                    String type = StringUtils.asString(value.get("type"));
                    player.type = PlayerType.valueOf(type);
                }
                player.uid = (String) value.get("uid");
                player.name = (String) value.get("name");
                player.ready = (Boolean) value.get("ready");
            }

            players.add(player);
        }

        // Seats are emptied but each list keeps its size, so a team or seat missing from the data
        // stays as an empty slot.
        for(TeamSeats t : teams) {
            for(int i = 0; i < t.players.size(); ++i) {
                t.players.set(i, null);
            }
        }

        int teamIndex = 0;
        // Saved teams map to existing teams by position; each saved team beyond the current count
        // gets a new empty TeamSeats.
        for(Reader child : reader.getChildren("teams")) {
            if(teamIndex >= teams.size()) {
                teams.add(new TeamSeats());
            }
            int seatIndex = 0;
            for(Reader value : child.getChildren("")) {
                Object seatValue = value.getValue();
                Player p = null;
                // An empty text value marks an empty seat; any other value is cast to Integer as a
                // player id.
                if(!seatValue.toString().isEmpty()) {
                    int id = (Integer) seatValue;
                    for(Player check : players) {
                        if(check.id == id) {
                            p = check;
                            break;
                        }
                    }
                }
                TeamSeats seats = teams.get(teamIndex);
                if(seatIndex >= 0) {
                    // Pads the seat list so a saved team longer than the current one fits: with 2
                    // seats and seatIndex 3, two nulls are added, then index 3 is set.
                    while(seats.players.size() <= seatIndex) {
                        seats.players.add(null);
                    }
                    seats.players.set(seatIndex, p);
                }
                ++seatIndex;
            }
            ++teamIndex;
        }

        return true;
    }

    /**
     * Teams go through TeamSeats.writeTo, so each team is stored as a list of player ids with null
     * for empty seats.
     */
    @Override
    public void writeTo(Writer writer) {
        writer.key = "players";
        writer.write(players);
        writer.key = "teams";
        writer.write(teams);
    }

    public Roster() {
        players = new ArrayList<>();
        teams = new ArrayList<>();
    }

    /** @param teamSizes La taille de chaque équipe */
    public void setTeamSizes(int[] teamSizes) {
        // Trims or pads each existing team to its new size, dropping the last seats first; extra
        // entries create empty teams, and surplus teams are removed. Sizes [3,2] changed to
        // [2,2,1]: team 0 loses its last seat, team 1 is unchanged, and a one-seat team is added.
        int index = 0;
        while(index < teamSizes.length) {
            if(index < this.teams.size()) {
                TeamSeats team = this.teams.get(index);
                int teamSize = teamSizes[index];
                while(team.players.size() > teamSize) {
                    team.players.remove(team.players.size() - 1);
                }
                while(team.players.size() < teamSize) {
                    team.players.add(null);
                }
            } else {
                TeamSeats newTeam = new TeamSeats(teamSizes[index]);
                this.teams.add(newTeam);
            }
            ++index;
        }
        while(this.teams.size() > teamSizes.length) {
            this.teams.remove(this.teams.size() - 1);
        }
    }

    public int getTeamSize(int index) {
        // An out-of-range index returns the total player count.
        if(index >= 0 && index < this.teams.size()) {
            return this.teams.get(index).players.size();
        }
        return this.players.size();
    }

    /**
     * Null for an out-of-range team or position, and also for an empty seat.
     */
    public Player getPlayerAt(int team, int pos) {
        if(team >= 0 && team < this.teams.size()) {
            TeamSeats tlist = this.teams.get(team);
            if(pos >= 0 && pos < tlist.players.size()) {
                return tlist.players.get(pos);
            }
        }
        return null;
    }

    /**
     * The name the seat screens give getPlayerAt.
     */
    public Player getPlayer(int team, int pos) {
        // No logic of its own; any change belongs in getPlayerAt.
        return getPlayerAt(team, pos);
    }

    /**
     * The name the seat screens give findTeamIndex: -1 when the player has no seat.
     */
    public int indexOf(Player player) {
        // No logic of its own; any change belongs in findTeamIndex.
        return findTeamIndex(player);
    }

    /**
     * Compares by identity, so another object with the same id is not found; passing null returns
     * the first team that has an empty seat.
     */
    public int findTeamIndex(Player player) {
        for(int index = 0; index < this.teams.size(); ++index) {
            final TeamSeats team = this.teams.get(index);
            boolean found = false;
            for(int i = 0; i < team.players.size(); ++i) {
                if(team.players.get(i) == player) {
                    found = true;
                    break;
                }
            }
            if(found) {
                return index;
            }
        }
        return -1;
    }

    public int seatCount() {
        return countSeats();
    }

    /**
     * Counts seats, empty ones included, not players.
     */
    public int countSeats() {
        int total = 0;
        for(TeamSeats p : this.teams) {
            total += p.players.size();
        }
        return total;
    }

    /**
     * Replaces the entry with the same id in players, moving it to the end of the list, and in
     * each team the first seat holding that id. If the id is unknown, players is left unchanged.
     */
    public void setLocalPlayer(Player player) {
        if(player.getEffectiveType() != PlayerType.HUMAN) { throw new RuntimeException("Local player must have HUMAN profile type"); }
        for(int i = 0; i < this.players.size(); ++i) {
            Player p = this.players.get(i);
            if(p.id == player.id) {
                this.players.remove(p);
                this.players.add(player);
                break;
            }
        }
        for(TeamSeats ts : this.teams) {
            for(int i = 0; i < ts.players.size(); ++i) {
                Player p = ts.players.get(i);
                if(p != null && p.id == player.id) {
                    ts.players.set(i, player);
                    break;
                }
            }
        }
    }

    /**
     * Only fills an existing seat: an out-of-range team or position does nothing. Any other seat
     * already holding this player keeps it.
     */
    public void seatPlayer(int team, int pos, Player player) {
        if(team >= 0 && team < this.teams.size()) {
            TeamSeats tlist = this.teams.get(team);
            if(pos >= 0 && pos < tlist.players.size()) {
                if(pos >= 0) {
                    while(tlist.players.size() <= pos) {
                        tlist.players.add(null);
                    }
                    tlist.players.set(pos, player);
                }
                // contains uses equals, so the player is added to players only once.
                if(!this.players.contains(player)) {
                    this.players.add(player);
                }
            }
        }
    }
}
