/*
 * Decides whether a game has ended and which teams lead, using the active round's score and the
 * game's list of finished rounds.
 */
package game;

import app.bridge.Team;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A target of zero or below disables that criterion. Only the first positive one of roundTarget,
 * pointTarget, roundsWonTarget decides.
 */
public final class WinChecker {

    /**
     * Starts at 0, so this criterion is off until it is set.
     */
    public int roundsWonTarget;
    public final Game game;
    public int roundTarget;
    public int pointTarget;
    public boolean allowTies;

    public WinChecker(Game game) {
        this.game = game;
        this.roundTarget = -1;
        this.pointTarget = -1;
        this.allowTies = true;
    }

    /**
     * With pointTarget set, total scores are compared, otherwise rounds won. Every team tied at the top
     * is returned. The list is empty with no round.
     */
    public final ArrayList<Team> getWinners() {
        ArrayList<Team> winners = new ArrayList();
        Round activeRound = this.game.getActiveRound();
        if (activeRound == null) {
            return winners;
        }
        // Starting below zero lets teams scoring 0 still win. With totals 10, 12 and 12, the last
        // two teams are both returned.
        int maxTeamScore = -1;
        RoundScore score = activeRound.score;
        // Only pointTarget selects total scores. A game ended by roundTarget still ranks by rounds
        // won unless pointTarget is positive too.
        if (this.pointTarget > 0) {
            Iterator i = this.game.getTable().teams.iterator();

            while (i.hasNext()) {
                Team team = (Team) i.next();
                int teamScore = score.getTotalScore(team);
                if (teamScore == maxTeamScore) {
                    winners.add(team);
                } else if (teamScore > maxTeamScore) {
                    winners.clear();
                    winners.add(team);
                    maxTeamScore = teamScore;
                }
            }
        } else {
            Iterator i = this.game.getTable().teams.iterator();

            while (i.hasNext()) {
                Team team = (Team) i.next();
                int teamRoundsWon = score.countRoundsWon(team);
                if (teamRoundsWon == maxTeamScore) {
                    winners.add(team);
                } else if (teamRoundsWon > maxTeamScore) {
                    winners.clear();
                    winners.add(team);
                    maxTeamScore = teamRoundsWon;
                }
            }
        }
        return winners;
    }

    /** True once the game is won: it is finished and some team leads. */
    public final boolean hasWinners() {
        return this.isFinished() && !this.getWinners().isEmpty();
    }

    public final boolean isFinished() {
        // When ties are not allowed, a shared lead keeps the game going whatever the targets say.
        if (!this.allowTies && this.getWinners().size() > 1) {
            return false;
        }
        if (this.roundTarget > 0) {
            // Counts finished rounds only. With roundTarget 3, the game ends once three rounds are
            // in the list.
            if (this.game.rounds.size() >= this.roundTarget) {
                return true;
            }
            return false;
        } else if (this.pointTarget > 0 && this.game.getActiveRound() != null) {
            Round round = this.game.getActiveRound();
            // Starting at 0 means negative totals never reach the target. With pointTarget 100 and
            // totals 80 and 105, the game is over.
            int maxScore = 0;
            Iterator it = this.game.getTable().teams.iterator();

            while (it.hasNext()) {
                Team team = (Team) it.next();
                int teamScore = round.score.getTotalScore(team);
                maxScore = Math.max(maxScore, teamScore);
            }
            if (maxScore >= this.pointTarget) {
                return true;
            }

            return false;
        } else if (this.roundsWonTarget > 0 && this.game.getActiveRound() != null) {
            Round round = this.game.getActiveRound();
            int maxRoundsWon = 0;
            Iterator it = this.game.getTable().teams.iterator();

            while (it.hasNext()) {
                Team team = (Team) it.next();
                int teamRoundsWon = round.score.countRoundsWon(team);
                maxRoundsWon = Math.max(maxRoundsWon, teamRoundsWon);
            }
            if (maxRoundsWon >= this.roundsWonTarget) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }
}
