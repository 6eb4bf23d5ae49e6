package util;

import android.content.Context;

import app.bridge.Team;
import game.Game;
import game.Seat;

import fr.selrerex.jallalor.R;

import java.util.ArrayList;

/**
 * Teams of a game and their names, for the scores screen.
 */
public final class Geometry {

    public static ArrayList<Team> getTeams(Game game) {
        return new ArrayList<>(game.getTable().teams);
    }

    /**
     * The names of the team's players, "Alice & Bob", or "Équipe n" by its place in teams when it
     * has none.
     */
    public static String getTeamName(Context context, Team team, ArrayList<Team> teams) {
        StringBuilder names = new StringBuilder();
        for (Seat seat : team.players) {
            if (seat.player.name == null || seat.player.name.isEmpty())
                continue;
            if (names.length() > 0)
                names.append(" & ");
            names.append(seat.player.name);
        }
        if (names.length() == 0)
            return context.getString(R.string.team_number, teams.indexOf(team) + 1);
        return names.toString();
    }
}
