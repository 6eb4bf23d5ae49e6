package app.bridge;

import java.util.HashMap;
import java.util.List;

import cards.Card;
import cards.RankedCard;
import cards.Suit;
import game.FinalState;
import game.RoundScore;
import game.Seat;
import meld.Meld;
import rules.Geometry;

/**
 * Scores one round for the two teams. The going team comes from the round, and the defending team
 * is the team of the seat after it.
 */
public final class TrickScorer extends RoundScore {

	/** Base score to be used by next round */
	public int baseScore = 0;

	/** Winner team (null if equality) */
	public Team winner = null;

	/** Total score (includes all card points, bonus and last trick winner) for each team */
	public final HashMap<Team, Integer> totals = new HashMap<>();

	/** Card points taken by each team */
	public final HashMap<Team, Integer> points = new HashMap<>();

	/** Bonus points for each team */
	public final HashMap<Team, Integer> bonuses = new HashMap<>();

	/** Extra points (announces) for each team */
	public final HashMap<Team, Integer> extras = new HashMap<>();

	/** Last trick points (0, 10 or 100) for each team */
	public final HashMap<Team, Integer> lastTrickPoints = new HashMap<>();

	public TrickScorer(RoundState round) {
		super(round);
	}

	/**
	 * Winner team, computed on first need (null if equality).
	 */
	public final Team getWinner() {
		if (winner == null) {
			computeScores();
		}
		return winner;
	}

	/**
	 * Score of the team for this round alone.
	 */
	public final int getTeamScore(Team team) {
		return getPlayerScore(team);
	}

	/**
	 * Scorer of the round before, or null for the first round.
	 */
	public final TrickScorer getPreviousScorer() {
		return getPreviousScore();
	}

	public final int getBaseScore() {
		return baseScore;
	}

	/**
	 * A team with no entry counts as 0. This also covers a null team key.
	 */
	public static int getOrZero(HashMap<Team, Integer> values, Team team) {
		Integer val = values.get(team);
		return val != null ? val : 0;
	}

	/**
	 * Returns the strongest announce among the team's seats under the current trump, or null when
	 * there is none. On ties the first one found is kept.
	 */
	public final Meld bestAnnounceOf(Team team) {
		RoundState round = (RoundState) this.round;
		Suit trumpSuit = round.trumpColor;
		Meld best = null;
		for (Seat p : team.players) {
			for (Meld a : (List<Meld>) round.announcesOf((PlayerSeat) p)) {
				if (best == null || a.beats(best, trumpSuit)) {
					best = a;
				}
			}
		}
		return best;
	}

	/**
	 * Every field is reset first, so an early return leaves no stale result from an earlier call.
	 */
	public final void computeScores() {
		// Clear current score
		baseScore = 0;
		winner = null;
		totals.clear();
		points.clear();
		bonuses.clear();
		extras.clear();
		lastTrickPoints.clear();

		RoundState round = (RoundState) this.round;
		if (round == null) {
			return;
		}
		Seat goingSeat = round.goingPlayer;
		if (goingSeat == null) {
			return;
		}
		Team goingTeam = goingSeat.team;
		Team defendingTeam = round.getTable().nextPlayer(goingSeat).team;
		// Until the round reaches its final state, only card points are computed, and they go only
		// into totals.
		if (!(round.state instanceof FinalState)) {
			// Intermediate score: compute team points only
			totals.put(goingTeam, sumPoints(goingTeam,8));
			totals.put(defendingTeam, sumPoints(defendingTeam,8));
			return;
		}
		// Compute previous score
		TrickScorer previousScore;
		int previousPoints = 0;
		previousScore = getPreviousScore();
		if (previousScore != null) {
			// A tied round also leaves winner null, so such a round is recomputed on every call to
			// refresh its baseScore.
			if (previousScore.winner == null) {
				previousScore.computeScores();
			}
			previousPoints = previousScore.baseScore;
		}
		// Compute game end score
		int cardPoints;

		Team team0 = round.getTable().getTeam(0);
		Team team1 = round.getTable().getTeam(1);
		Meld team0Best = bestAnnounceOf(team0);
		Meld team1Best = bestAnnounceOf(team1);
		Suit trumpSuit = round.trumpColor;
		Team announceWinner = null;
		
		if (team0Best != null && team1Best != null) {
			// There is no announce winner when each announce beats the other, or when neither
			// does.
			if (team0Best.beats(team1Best, trumpSuit) && team1Best.beats(team0Best, trumpSuit)) {
				announceWinner = null;
			} else if (team0Best.beats(team1Best, trumpSuit)) {
				announceWinner = team0;
			} else if (team1Best.beats(team0Best, trumpSuit)) {
				announceWinner = team1;
			}
		} else if (team0Best != null) {
			announceWinner = team0;
		} else if (team1Best != null) {
			announceWinner = team1;
		}

		// This option decides whether announce points count when the two teams' totals are
		// compared.
		boolean includeAnnounces = (boolean) round.game.getOptions().getOption(104).getValue();
		HashMap<Team, Integer> totalsPre = new HashMap<>();
		HashMap<Team, Integer> extrasPre = new HashMap<>();
		for (Team t : round.getTable().teams) {
			cardPoints = sumPoints(t,8);
			int bonus = 0;
			Meld jallalorMeld = round.jallalorRe;
			Seat jallalorRePlayer = round.jallalorRePlayer;
			// The jallalor bonus goes only to the team of the seat that declared it.
			if (jallalorMeld != null && jallalorRePlayer != null && jallalorRePlayer.team == t) {
				bonus = jallalorMeld.points;
			}
			int announcePoints = 0;
			for (Seat p : t.players) {
				for (Meld a : (List<Meld>) round.announcesOf((PlayerSeat) p)) {
					announcePoints += a.points;
				}
			}
			// 100 when the team took every trick, 10 when it only took the last one
			int lastTrickBonus = 0;
			if (round.lastTrick() != null && round.lastTrick().winnerFor(round.trumpColor) == t) {
				lastTrickBonus = 100;
				for (Trick tr : round.tricks) {
					if (tr.winnerFor(round.trumpColor) != t) {
						lastTrickBonus = 10;
						break;
					}
				}
			}
			points.put(t, cardPoints);
			bonuses.put(t, bonus);
			lastTrickPoints.put(t, lastTrickBonus);
			extrasPre.put(t, announcePoints);
			// For example, 90 card points, 20 bonus and 10 for the last trick give 120, plus
			// announces when the option is on.
			totalsPre.put(t, cardPoints + bonus + lastTrickBonus + (includeAnnounces ? announcePoints : 0));
		}
		// Without an announce winner, neither team is credited with announce points.
		if (announceWinner == null) {
			extrasPre.clear();
		}
		int goingTotal = getOrZero(totalsPre, goingTeam);
		int defendingTotal = getOrZero(totalsPre, defendingTeam);
		// The going team must score strictly more. Only the winning team receives the previous
		// round's carried points.
		if (goingTotal > defendingTotal) {
			winner = goingTeam;
			extras.put(announceWinner, getOrZero(extrasPre, announceWinner));
			int goingScore = getOrZero(points, goingTeam) + getOrZero(lastTrickPoints, goingTeam)
					+ getOrZero(bonuses, goingTeam) + getOrZero(extras, goingTeam);
			int defendingScore = getOrZero(points, defendingTeam) + getOrZero(lastTrickPoints, defendingTeam)
					+ getOrZero(bonuses, defendingTeam) + getOrZero(extras, defendingTeam);
			totals.put(goingTeam, goingScore + previousPoints);
			totals.put(defendingTeam, defendingScore);
		} else if (goingTotal >= defendingTotal) {
			baseScore = goingTotal;
			extras.put(announceWinner, getOrZero(extrasPre, announceWinner));
			totals.put(goingTeam, 0);
			totals.put(defendingTeam, defendingTotal);
		} else {
			winner = defendingTeam;
			extras.put(defendingTeam, getOrZero(extrasPre, defendingTeam));
			// The going team keeps only its bonus, the defending team gets a fixed 162
			int goingScore = getOrZero(bonuses, goingTeam);
			int defendingScore = getOrZero(bonuses, defendingTeam) + 162 + getOrZero(extras, defendingTeam);
			totals.put(goingTeam, goingScore);
			totals.put(defendingTeam, defendingScore + previousPoints);
		}
		// Rounds both totals to tens. A last digit of 0 to 5 goes down and 7 to 9 goes up, while 6
		// is settled by comparing the two scores. For example, 86 and 76 become 90 and 70.
		if ((boolean) round.game.getOptions().getOption(105).getValue()) {
			Integer scoreGoing = totals.get(goingTeam);
			Integer scoreDef = totals.get(defendingTeam);
			int tg = (scoreGoing != null ? scoreGoing : 0);
			int td = (scoreDef != null ? scoreDef : 0);

			int tg10 = (tg % 10 <= 5 ?
					((int) Math.floor((float) tg / 10.0) * 10) :
					(tg % 10 >= 7 ?
							((int) Math.floor((float) tg / 10.0) * 10 + 10) :
							tg));
			int td10 = (td % 10 <= 5 ?
					((int) Math.floor((float) td / 10.0) * 10) :
					(td % 10 >= 7 ?
							((int) Math.floor((float) td / 10.0) * 10 + 10) :
							tg10 > td ?
							((int) Math.floor((float) td / 10.0) * 10) :
							((int) Math.floor((float) td / 10.0) * 10 + 10)));
			// A going score ending in 6 is settled by comparing it with the defending score
			tg10 = (tg % 10 <= 5 || tg % 10 >= 7 ?
					tg10 :
					tg10 > td ?
							((int) Math.floor((float) tg10 / 10.0) * 10 + 10) :
							((int) Math.floor((float) tg10 / 10.0) * 10));
			totals.put(goingTeam, tg10);
			totals.put(defendingTeam, td10);
		}
	}

	/**
	 * Adds the card points of tricks won by the team and stops after num + 1 tricks, so 8 covers
	 * up to nine tricks. Each trick caches its own points.
	 */
	public final int sumPoints(Team team, int num) {
		RoundState round = (RoundState) this.round;
		int r = 0;
		for (Trick t : round.tricks) {
			if (t.winnerFor(round.trumpColor) == team) {
				Suit trump = round.trumpColor;
				// The cache is refilled when the trump or the card count changed, or when it was
				// never filled or updateWinner emptied it (-1).
				if (t.trumpSuit != trump || t.cardCount != t.cards.size()
						|| t.cachedPoints < 0) {
					int p = 0;
					for (Card c : t.cards) {
						p += Geometry.cardPoints((RankedCard) c, trump);
					}
					t.cachedPoints = p;
					t.trumpSuit = trump;
					t.cardCount = t.cards.size();
				}
				r += t.cachedPoints;
			}
			num--;
			if (num < 0) {
				break;
			}
		}
		return r;
	}

}
