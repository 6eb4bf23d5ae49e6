/*
 * Scores per team for one round, keyed by the table's Team objects and stored with the team id as
 * key. Subclasses must also be TrickScorer, since scores fall back to the scorer's computed totals
 * through a cast. Totals and rounds won add up recursively along the chain of previous rounds.
 */
package game;

import app.bridge.GameFactory;
import app.bridge.RoundState;
import app.bridge.Team;
import app.bridge.TrickScorer;
import java.util.HashMap;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

/**
 * Enregistre le score de chaque équipe pour une manche
 */
public abstract class RoundScore implements OptionsStorage {
    /**
     * Filled from saved data or cached from TrickScorer totals once the round is final.
     */
    public final HashMap<Team, Integer> scores = new HashMap<>();
    public final Round round;

    public RoundScore(RoundState r) {
        this.round = r;
    }

    /**
     * Needs the game's table teams loaded first: a non-numeric key throws NumberFormatException,
     * and an id with no team throws RuntimeException.
     */
    @Override
    public final boolean readFrom(Reader reader, GameFactory f, Game game) {
        scores.clear();

        for(var key : reader.getKeys()) {

            int teamId = Integer.parseInt(key);

            Team team = null;
            for(var t : game.getTable().teams) {
                if(t.teamId == teamId) {
                    team = t;
                    break;
                }
            }
            if(team == null) {
                throw new RuntimeException("Cannot find team with id " + key);
            }

            int points = (Integer) reader.get(key);
            scores.put(team, points);
        }

        return true;
    }

    @Override
    public final void writeTo(Writer writer) {
        for(var team : round.getTable().teams) {
            if(scores.containsKey(team)) {
                writer.key = "" + team.teamId;
                writer.write(scores.get(team));
            }
        }
    }

    /**
     * In a final round with nothing stored, caches the totals of every team, with 0 for a missing
     * total. Otherwise it returns the stored score, else the computed total, else 0. computeScores
     * runs only while no winner is set.
     */
    public final int getPlayerScore(Team team) {
        if( (round.getState() instanceof FinalState) && scores.size() == 0) {
            var teams = round.getTable().teams;
            for(var t : teams) {
                TrickScorer scorer = (TrickScorer) this;
                if(scorer.winner == null) {
                    scorer.computeScores();
                }
                Integer s = scorer.totals.get(t);
                scores.put(t, s != null ? s : 0);
            }
        }

        if(scores.containsKey(team)) {
            return scores.get(team);
        }

        TrickScorer scorer = (TrickScorer) this;
        if(scorer.winner == null) {
            scorer.computeScores();
        }
        Integer s = scorer.totals.get(team);
        if(s != null) {
            return s;
        }

        return 0;
    }

    /**
     * The current round counts only once it is final. With three rounds where the last is
     * unfinished, the result is the sum of the first two.
     */
    public final int getTotalScore(Team target) {
        RoundScore previous = getPreviousScore();

        int total = 0;

        if (round.isFinal()) {
            total += getPlayerScore(target);
        }

        if(previous != null) {
            total += previous.getTotalScore(target);
        }

        return total;
    }

    /**
     * @return Le score en un string ("totalTeam1 / totalTeam2")
     */
    public final String describe() {
        // With two teams holding totals 12 and 7, the result is "12 / 7"; with no teams it is
        // empty.
        String total = "";
        int index = 0;
        while(index < round.getTable().teams.size()) {
            Team team = round.getTable().teams.get(index);
            if(index > 0) {
                total = total + " / ";
            }
            total += getTotalScore(team);
            ++index;
        }
        return total;
    }

    /**
     * Unlike getTotalScore, the current round counts even before it is final, using whatever
     * winner computeScores sets.
     */
    public final int countRoundsWon(Team target) {
        RoundScore previous = getPreviousScore();

        int value = 0;
        TrickScorer scorer = (TrickScorer) this;
        if(scorer.winner == null) { scorer.computeScores(); }
        if(scorer.winner == target) {
            value = 1;
        }

        if(previous != null) {
            value += previous.countRoundsWon(target);
        }

        return value;
    }

    /**
     * Null on the first round, which ends the recursion in getTotalScore and countRoundsWon.
     */
    public final TrickScorer getPreviousScore() {
        Round previous = this.round.previousRound;
        if(previous != null) {
            return previous.score;
        } else {
            return null;
        }
    }
}
