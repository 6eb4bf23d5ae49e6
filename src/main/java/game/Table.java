/*
 * Table of a game: the teams, a flat list of seats, the draw, discard and offside piles, and the
 * play direction. Subclasses implement refresh, which addTeam, readFrom and setupPlayers call
 * after changing teams; nothing in this class adds to the seat list. setupPlayers builds teams
 * from a Roster when none exist and puts a player or a bot in every seat. The other methods find
 * cards, piles and seats, step to the next seat, and gather all cards back into the draw pile.
 */
package game;

import app.bridge.GameFactory;
import app.bridge.PlayerSeat;
import app.bridge.Team;
import cards.Card;
import cards.Pile;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

/**
 * Contient toutes les piles nécessaires au bon déroulement de la partie
 */
public abstract class Table implements OptionsStorage {
    /**
     * Teams in creation order, the order getTeam indexes.
     */
    public final ArrayList<Team> teams;
    /**
     * Seat order used by nextPlayer and the lookups; filled only by refresh.
     */
    public final ArrayList<Seat> players;

    public final Pile drawPile;
    public final Pile discardPile;
    public final Pile offsidePile;
    public boolean clockwise = true;

    @Override
    public boolean readFrom(Reader reader, GameFactory f, Game game) {
        teams.clear();
        players.clear();

        for(Reader child : reader.getChildren("teams")) {
            Team team = new Team(0);
            child.readInto(team);
            addTeam(team);
        }

        clockwise = (Boolean) reader.get("clockwise");

        refresh();

        drawPile.cards.clear();
        reader.readInto(drawPile, "pioche");
        discardPile.cards.clear();
        reader.readInto(discardPile, "defausse");
        offsidePile.cards.clear();
        reader.readInto(offsidePile, "offside");

        return false;
    }

    @Override
    public void writeTo(Writer writer) {
        // Keys must stay identical to those read in readFrom: "pioche", "defausse", "offside".
        writer.key = "teams";
        writer.write(teams);
        writer.key = "pioche";
        writer.write(drawPile);
        writer.key = "defausse";
        writer.write(discardPile);
        writer.key = "offside";
        writer.write(offsidePile);
        writer.key = "clockwise";
        writer.write(clockwise);
    }

    public Table() {
        teams = new ArrayList<>();
        players = new ArrayList<>();

        drawPile = new Pile();
        discardPile = new Pile();
        offsidePile = new Pile();
    }

    /**
     * Rejects a team holding a null seat, then runs refresh so derived data follows every change.
     */
    public final void addTeam(Team t) {
        if(t.players.contains(null)) {
            throw new RuntimeException("Team contains a null player");
        }
        teams.add(t);
        refresh();
    }

    /**
     * Builds teams only when the table has none. Seat positions run on across teams: sizes [2,2]
     * give positions 0,1 in team 0 and 2,3 in team 1. Every seat then receives the roster player
     * at the same team and index, or a new bot when that seat is empty.
     */
    public final void setupPlayers(Roster roster, GameFactory f) {
        if(roster == null) {
            throw new RuntimeException("TableConfig can't be null");
        }

        // Initialisation des équipes
        if(teams.size() == 0) {
            int position = 0;
            for(TeamSeats team : roster.teams) {
                // Team ids follow creation order: 0, 1, and so on.
                Team newTeam = new Team(teams.size());

                for(int i = 0; i < team.players.size(); ++i) {
                    PlayerSeat seat = new PlayerSeat(position, new Player(0, PlayerType.BOT));
                    newTeam.setPlayer(i, seat);
                    ++position;
                }

                this.addTeam(newTeam);
            }
        }

        // Associe à chaque siège le joueur du Roster, ou un bot à défaut
        int team = 0;
        for(Team t : teams) {
            int seatIndex = 0;
            for(Seat s : t.players) {
                Player player = roster.getPlayerAt(team, seatIndex);
                if(player != null) {
                    s.player = player;
                } else {
                    s.player = new Player(0, PlayerType.BOT);
                }
                ++seatIndex;
            }
            ++team;
        }

        refresh();
    }

    public final int getPlayerCount() {
        return players.size();
    }

    /**
     * Searches hands in seat order, then the draw pile, then the discard pile; the offside pile is
     * not searched. Returns null when nothing matches.
     */
    public Card findCard(int id) {
        for(Seat player : this.players) {
            Card c = player.hand.findById(id);
            if(c != null) {
                return c;
            }
        }

        Card c = this.drawPile.findById(id);
        if(c != null) { return c; }

        c = this.discardPile.findById(id);

        return c;
    }

    /**
     * Same search order as findCard; null when no card has that name.
     */
    public Card findCardByName(String name) {
        for(Seat s : this.players) {
            Card c = s.hand.findByName(name);
            if(c != null) {
                return c;
            }
        }

        Card c = this.drawPile.findByName(name);
        if(c != null) { return c; }

        c = this.discardPile.findByName(name);

        return c;
    }

    /**
     * Checks draw, then discard, then hands; the offside pile is not among them.
     */
    public Pile findPile(int id) {
        if(this.drawPile.id == id) {
            return this.drawPile;
        }

        if(this.discardPile.id == id) {
            return this.discardPile;
        }

        for(Seat player : this.players) {
            if(player.hand.id == id) {
                return player.hand;
            }
        }

        return null;
    }

    /**
     * @param id L'id du siège
     */
    public final Seat getPlayerById(int id) {
        // Matches a seat's position, not its index in the list.
        for(Seat player : this.players) {
            if(player.position == id) {
                return player;
            }
        }

        return null;
    }

    public final Seat getActivePlayer() {
        // First human seat in list order, or null when there is none.
        for(Seat player : this.players) {
            if(player.isHuman()) {
                return player;
            }
        }

        return null;
    }

    public final Seat nextPlayer(Seat current) {
        // Wraps around: with 4 seats, index 3 gives 4 % 4 = 0, the first seat. A seat not in the
        // list throws InvalidParameterException.
        int i = this.players.indexOf(current);
        if(i < 0) { throw new InvalidParameterException(); }
        ++i;
        return this.players.get(i % this.players.size());
    }

    public final List getPlayers() { return this.players; }

    /**
     * Remet toutes les cartes dans la pioche
     */
    public void gatherCards() {
        // Order: offside pile, then discard pile, then each hand in seat order, all into the draw
        // pile.
        this.offsidePile.moveAllTo(this.drawPile);
        this.discardPile.moveAllTo(this.drawPile);
        for(Seat player : this.players) {
            player.hand.moveAllTo(this.drawPile);
        }
    }

    /** @param index L'index de l'équipe à partir de l'ordre de création */
    public final Team getTeam(int index) {
        if(index < 0 || index >= this.teams.size()) { throw new IllegalArgumentException("Invalid team index"); }
        return this.teams.get(index);
    }

    @Override
    public String toString() {
        // Lists each team's description, then the draw and discard piles; the offside pile is not
        // shown.
        String result = "Table :\n";
        for(Team t : this.teams) {
            result = result + t.describe();
        }
        result += "   Pioche:" + this.drawPile.toString() + "\n";
        result += "   Defausse:" + this.discardPile.toString() + "\n";
        return result;
    }

    /**
     * Appelé après chaque changement des équipes
     */
    public abstract void refresh();
}
