/*
 * Builds rounds by hand rather than by dealing: tricks made from named cards of the draw pile are
 * added to a round, the going player and a FinalState are set, and computeScores fills the scorer
 * that totals reads. The tests check who wins a trick, how card points are summed, moving a
 * trick's cards into a won pile, and round scores for a made contract, a capot, a failed contract,
 * a tie whose points carry into the next round, and rounding of the totals.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.settings.GameOptionsCatalog;
import cards.Pile;
import cards.Suit;
import game.FinalState;
import game.Seat;
import java.util.ArrayList;
import java.util.Arrays;
import meld.CinquanteMeld;
import meld.JallalorMeld;
import meld.TierceMeld;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Trick winner and round score. Hearts are trump; team 1 holds seats 0 and 2, team 2 seats 1
 * and 3. A trick is written winner first, so its lead wins when the cards are of one suit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoundRulesTest {
    // 118 card points and the last trick for team 1, 34 for team 2
    private static final String[][] MADE = {
            {"1", "S-11", "S-9", "S-8", "S-7"}, {"3", "D-11", "D-9", "D-8", "D-7"},
            {"1", "C-1", "C-10", "C-13", "C-12"}, {"3", "C-11", "C-9", "C-8", "C-7"},
            {"0", "H-11", "H-9", "H-1", "H-10"}, {"2", "H-13", "H-12", "H-8", "H-7"},
            {"0", "S-1", "S-10", "S-13", "S-12"}, {"2", "D-1", "D-10", "D-13", "D-12"}};
    // 81 card points for team 2; 71 and the last trick for team 1
    private static final String[][] TIED = {
            {"1", "H-11", "H-9", "H-1", "H-10"}, {"3", "S-1", "S-10", "S-12", "S-11"},
            {"0", "H-13", "H-12", "H-8", "H-7"}, {"2", "S-13", "S-9", "S-8", "S-7"},
            {"0", "D-1", "D-10", "D-13", "D-12"}, {"2", "D-11", "D-9", "D-8", "D-7"},
            {"0", "C-1", "C-10", "C-13", "C-12"}, {"2", "C-11", "C-9", "C-8", "C-7"}};
    // 146 card points and the last trick for team 1, 6 for team 2
    private static final String[][] LOW = {
            {"0", "S-11", "S-9", "S-8", "S-7"}, {"2", "D-11", "D-9", "D-8", "D-7"},
            {"0", "C-1", "C-10", "C-12", "C-9"}, {"1", "C-13", "C-11", "C-8", "C-7"},
            {"0", "H-11", "H-9", "H-1", "H-10"}, {"2", "H-13", "H-12", "H-8", "H-7"},
            {"0", "S-1", "S-10", "S-13", "S-12"}, {"2", "D-1", "D-10", "D-13", "D-12"}};

    private JallalorGame game;
    private Team team1;
    private Team team2;

    @Before
    public void setUp() {
        GameOptionsCatalog factory = new GameOptionsCatalog(RuntimeEnvironment.getApplication());
        game = factory.createJallalorGame();
        game.configure(GameFactory.createTeams());
        // Team index 0 is team1 and index 1 is team2, matching the seat split in the class
        // comment.
        team1 = game.getTable().getTeam(0);
        team2 = game.getTable().getTeam(1);
    }

    private PlayerSeat seat(int position) {
        return (PlayerSeat) game.getTable().getPlayerById(position);
    }

    /**
     * Hearts are trump in every round built here; previous links a round to the one before it,
     * which the tie tests use to carry points over.
     */
    private RoundState round(RoundState previous) {
        RoundState round = GameFactory.createRound(game, previous);
        round.trumpColor = Suit.HEART;
        return round;
    }

    /**
     * lead is the seat of the first card; the cards are appended in play order.
     */
    private Trick trick(RoundState round, int lead, String... cards) {
        Trick trick = new Trick(round, new Pile());
        trick.leadPlayer = seat(lead);
        for (String card : cards) {
            trick.insert(game.getTable().drawPile.findByName(card), -1);
        }
        return trick;
    }

    private TrickScorer score(RoundState round, int going, String[][] tricks) {
        for (String[] t : tricks) {
            // Each row gives the lead seat, then four cards.
            round.tricks.add(trick(round, Integer.parseInt(t[0]), Arrays.copyOfRange(t, 1, 5)));
        }
        // going names the taker; the tests score the same tricks with the taker on either team.
        round.goingPlayer = seat(going);
        round.state = new FinalState(round);
        round.score.computeScores();
        return round.score;
    }

    private String totals(TrickScorer score) {
        // Both totals as "team1 / team2", for example "128 / 34".
        return score.totals.get(team1) + " / " + score.totals.get(team2);
    }

    @Test
    public void trickGoesToTheHighestOfTheLedSuitUnlessTrumped() {
        RoundState round = round(null);
        // Seat 0 leads S-9, seat 1 plays S-1, seat 2 a diamond that is neither spade nor trump,
        // seat 3 S-10: seat 1 wins, and winnerFor both returns team 2 and records the winning
        // seat.
        Trick plain = trick(round, 0, "S-9", "S-1", "D-1", "S-10");
        assertSame(team2, plain.winnerFor(Suit.HEART));
        assertSame(seat(1), plain.winner);
        // H-8 from seat 3 beats H-7 from seat 1 and both spades.
        Trick trumped = trick(round, 0, "S-9", "H-7", "S-1", "H-8");
        trumped.updateWinner(Suit.HEART);
        assertSame(seat(3), trumped.winner);
        // Led by seat 2, so H-11 belongs to seat 3 and ranks above H-9 and H-1 in trump.
        Trick trumpLed = trick(round, 2, "H-9", "H-11", "H-1", "S-1");
        trumpLed.updateWinner(Suit.HEART);
        assertSame(seat(3), trumpLed.winner);
    }

    @Test
    public void pointsAndCardsFollowTheTricksCards() throws InterruptedException {
        RoundState round = round(null);
        Trick trick = trick(round, 0, "S-1", "S-7");
        round.tricks.add(trick);
        // S-1 counts 11 and S-7 nothing; seat 0's S-1 takes the trick for team 1.
        assertEquals(11, round.score.sumPoints(team1, 8));
        trick.insert(game.getTable().drawPile.findByName("S-10"), -1);
        // S-10 inserted into the trick already listed adds its 10, so the sum reads the trick's
        // current cards.
        assertEquals(21, round.score.sumPoints(team1, 8));

        Pile won = seat(0).wonCards; // the trick's cards still name the draw pile as theirs
        Thread move = new Thread(() -> { // a mover that loops forever fails the test, not the run
            trick.moveAllTo(won);
            won.moveAllTo(won);
        });
        move.setDaemon(true);
        move.start();
        // Waits at most ten seconds.
        move.join(10000);
        assertFalse("the moves end", move.isAlive());
        // The trick is emptied, and moving a pile into itself leaves its cards in the same order.
        assertTrue(trick.cards.isEmpty());
        assertEquals("[S-1, S-7, S-10]", won.cards.toString());
    }

    @Test
    public void madeContractScoresCardsLastTrickBonusAndTheBestAnnounce() {
        // With option 105 off the exact sum shows: 118 card points plus 10 for the last trick make
        // 128.
        game.getOptions().getOption(105).setValue(false);
        assertEquals("128 / 34", totals(score(round(null), 0, MADE)));

        game.getOptions().getOption(105).setValue(true);
        RoundState round = round(null);
        round.jallalorRe = new JallalorMeld(round);
        round.jallalorRePlayer = seat(2);
        round.addAnnounces(seat(0), new ArrayList<>(Arrays.asList(new TierceMeld(round))));
        round.addAnnounces(seat(3), new ArrayList<>(Arrays.asList(new CinquanteMeld(round))));
        TrickScorer score = score(round, 0, MADE);
        assertSame(team1, score.winner);
        // With option 105 on the totals come out in tens: 148 shows as 150 and 84 as 80; team 1's
        // tierce adds nothing beside the higher cinquante.
        assertEquals("150 / 80", totals(score)); // 128 + 20 jallalor; 34 + 50 for the cinquante

        // clone is shallow, so each changed row is cloned as well; editing MADE's own rows would
        // alter the shared array for the other tests.
        String[][] capot = MADE.clone();
        // Rows 0 to 3 are led by seats 1 and 3; leading them from seat 0 gives team 1 every trick,
        // which scores 250 to 0.
        for (int i = 0; i < 4; i++) {
            capot[i] = capot[i].clone();
            capot[i][0] = "0";
        }
        assertEquals("250 / 0", totals(score(round(null), 0, capot)));
    }

    @Test
    public void failedContractGivesTheDefenders162AndTheTakersTheirBonus() {
        RoundState round = round(null);
        round.jallalorRe = new JallalorMeld(round);
        round.jallalorRePlayer = seat(1);
        // Seat 1 takes, but team 2 wins only 34: team 1 gets 162, shown as 160, and team 2 keeps
        // the 20 for the jallalor held by seat 1.
        TrickScorer score = score(round, 1, MADE);
        assertSame(team1, score.winner);
        assertEquals("160 / 20", totals(score));
    }

    @Test
    public void tieScoresTheDefendersAndCarriesTheTakersPointsToTheNextWinner() {
        game.getOptions().getOption(105).setValue(false);
        RoundState tied = round(null);
        // TIED gives each team 81; with taker team 1 not ahead, there is no winner, team 2 scores
        // its 81, and 81 is kept as baseScore.
        TrickScorer score = score(tied, 0, TIED);
        assertEquals(null, score.winner);
        assertEquals("0 / 81", totals(score));
        assertEquals(81, score.baseScore);
        // The next round, scored from MADE, adds the carried 81 to team 1's 128.
        assertEquals("209 / 34", totals(score(round(tied), 0, MADE)));
    }

    @Test
    public void roundingSettlesALastDigitOfSixByComparingTheTotals() {
        // Default options apply, so the totals come out in tens as in the made-contract test: 237
        // rises to 240 while 6 drops to 0, and in the swapped deal 236 becomes 240 while 7 becomes
        // 10.
        RoundState tied = round(null);
        score(tied, 0, TIED); // 81 carried to the next winner
        assertEquals("240 / 0", totals(score(round(tied), 0, LOW))); // 156 + 81 = 237 and 6
        // Rows 2 and 3 are replaced, not edited, so the shallow clone leaves LOW unchanged.
        String[][] swapped = LOW.clone(); // the jack and queen of clubs change sides
        swapped[2] = new String[] {"0", "C-1", "C-10", "C-11", "C-9"};
        swapped[3] = new String[] {"1", "C-13", "C-12", "C-8", "C-7"};
        assertEquals("240 / 10", totals(score(round(tied), 0, swapped))); // 155 + 81 = 236 and 7
    }
}
