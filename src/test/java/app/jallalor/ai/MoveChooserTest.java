package app.jallalor.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bridge.BridgeGame;
import app.bridge.JallalorGame;
import app.bridge.PlayerSeat;
import app.bridge.RoundState;
import app.bridge.Trick;
import app.game.actions.AnnounceAction;
import app.game.actions.PasserAction;
import app.game.actions.TakeAction;
import app.settings.GameOptionsCatalog;
import cards.Pile;
import cards.RankedCard;
import cards.Suit;
import game.Action;
import game.Roster;
import meld.CarreMeld;
import meld.TierceMeld;
import rules.Attacks;
import states.AnnounceState;
import states.PassState;
import states.PassingState;

/**
 * The bot's decisions and the card rule they rest on: take or pass, the legal cards, the
 * announces it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoveChooserTest {
    private JallalorGame game;
    private RoundState round;
    // seats in play order from the one that speaks and leads first
    private PlayerSeat first, second, third, fourth;

    @Before
    public void setUp() {
        game = new GameOptionsCatalog(RuntimeEnvironment.getApplication()).createJallalorGame();
        Roster roster = new Roster();
        roster.setTeamSizes(new int[] {2, 2});
        game.configure(roster);
        BridgeGame table = (BridgeGame) game.getTable();
        PlayerSeat dealer = (PlayerSeat) table.players.get(0);
        round = new RoundState(game, dealer, null);
        game.currentRound = round;
        first = round.getDealer();
        second = (PlayerSeat) table.nextPlayer(first);
        third = (PlayerSeat) table.nextPlayer(second);
        fourth = (PlayerSeat) table.nextPlayer(third);
    }

    /** Gives the seat a new hand, written as "H-11 H-9 ..." */
    private static void deal(PlayerSeat seat, String cards) {
        seat.hand.cards.clear();
        for (RankedCard card : cards(cards)) {
            card.moveToPile(seat.hand, -1);
        }
    }

    private static List<RankedCard> cards(String text) {
        List<RankedCard> result = new ArrayList<>();
        for (String name : text.isEmpty() ? new String[0] : text.split(" ")) {
            Suit suit = Suit.values()["HDSC".indexOf(name.charAt(0))];
            result.add(new RankedCard(Integer.parseInt(name.substring(2)), suit));
        }
        return result;
    }

    private Action choose(PlayerSeat seat, List actions) {
        return new MoveChooser().chooseMove(seat, new ArrayList<Action>(actions));
    }

    @Test
    public void takesAStrongTrumpHandAndPassesAWeakOne() {
        round.trumpCard = cards("H-1").get(0);
        PassState firstRound = new PassState(round, fourth, first);
        round.state = firstRound;
        deal(first, "H-11 H-9 H-10 S-1 D-7");
        assertTrue(choose(first, firstRound.getActions()) instanceof TakeAction);
        deal(first, "H-7 H-12 S-8 D-9 C-10");
        assertTrue(choose(first, firstRound.getActions()) instanceof PasserAction);

        // second round: the strong suit other than the turned one is named
        PassingState secondRound = new PassingState(round, fourth, first);
        round.state = secondRound;
        deal(first, "S-11 S-9 S-1 H-7 D-8");
        Action take = choose(first, secondRound.getActions());
        assertEquals(Suit.SPADE, ((TakeAction) take).resolveColor());
        deal(first, "H-11 H-9 S-7 D-8 C-12");
        assertTrue(choose(first, secondRound.getActions()) instanceof PasserAction);
    }

    private List<RankedCard> legal(PlayerSeat seat, String hand, String played) {
        deal(seat, hand);
        Pile central = new Pile();
        central.cards.addAll(cards(played));
        return new Attacks(seat, new Trick(round, central), Suit.HEART).cards;
    }

    private static String names(List<RankedCard> cards) {
        StringBuilder text = new StringBuilder();
        for (RankedCard card : cards) {
            text.append(text.length() > 0 ? " " : "").append(card);
        }
        return text.toString();
    }

    @Test
    public void legalCardsFollowTheBeloteRules() {
        // follow the led suit, any card of it
        assertEquals("S-7 S-1", names(legal(second, "S-7 H-11 S-1 D-8", "S-13")));
        // void: trump when an opponent holds the trick
        assertEquals("H-7 H-11", names(legal(second, "H-7 D-8 H-11", "S-13")));
        // over a trump already played when one can
        assertEquals("H-9", names(legal(third, "H-12 H-9 D-8", "S-13 H-1")));
        // and under it when one cannot
        assertEquals("H-12 H-7", names(legal(third, "H-12 D-8 H-7", "S-13 H-9")));
        // the partner holds the trick: anything goes
        assertEquals("H-7 D-8", names(legal(third, "H-7 D-8", "S-1 S-7")));
        // trump led: go over the best trump, even the partner's
        assertEquals("H-11", names(legal(third, "H-7 H-11 S-8", "H-9 H-8")));
        // the lead is free
        assertEquals("H-7 S-8", names(legal(first, "H-7 S-8", "")));
    }

    @Test
    public void announcesKeepWhatTheSeatsTurnAllows() {
        round.trumpColor = Suit.HEART;
        round.goingPlayer = second;
        AnnounceState state = new AnnounceState(round, first);
        round.state = state;
        // the first to speak, not of the taker's team, keeps only the carré
        deal(first, "D-7 D-8 D-9 S-11 H-11 D-11 C-11");
        AnnounceAction announce = (AnnounceAction) choose(first, state.getActions());
        assertEquals(2, announce.allAnnounces.size());
        assertEquals(1, announce.madeAnnounces.size());
        assertTrue(announce.madeAnnounces.get(0) instanceof CarreMeld);
        // of the taker's team, it declares its tierce too
        round.goingPlayer = third;
        state = new AnnounceState(round, first);
        announce = (AnnounceAction) choose(first, state.getActions());
        assertEquals(2, announce.madeAnnounces.size());
        assertTrue(announce.madeAnnounces.get(1) instanceof TierceMeld);
    }
}
