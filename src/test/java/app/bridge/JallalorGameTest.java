/*
 * Plays a four-seat Jallalor game step by step: each step takes an action from the active round's
 * state and hands it back to State.playAction, which must accept it. setUp turns cutting and
 * option 103 off. stack then lays the draw pile so the deal gives the known HANDS, and deal,
 * takeAndDeal, playCard and playOn move the round to the point a test needs. Tests check dealing,
 * both bidding rounds, announces and their acknowledgement, legal play, trick collection, scoring
 * over many rounds, and a game written mid-round that is read back and finished with the same
 * score.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.game.actions.AnnounceAction;
import app.game.actions.AnnounceSeenAction;
import app.game.actions.PasserAction;
import app.game.actions.PlayAction;
import app.game.actions.TakeAction;
import app.settings.GameOptionsCatalog;
import cards.Card;
import cards.Pile;
import cards.Suit;
import errors.IllegalMoveException;
import game.Action;
import game.Seat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import meld.CentMeld;
import meld.TierceMeld;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import packets.StepPacket;
import states.AnnounceSeenState;
import states.AnnounceState;
import states.EndPassState;
import states.InitialState;
import states.PassState;
import states.PassingState;
import states.TrickEndState;
import states.TurnState;
import storage.Reader;
import storage.Writer;

/**
 * A game of four seats played through the factory, Game.play and State.playAction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JallalorGameTest {
    // Hearts are turned (H-7) and taken by seat 1, which then holds K and Q of trump and a tierce
    // J-Q-K; seat 0 holds a cent in clubs.
    private static final String[] HANDS = {
            "C-1 C-10 C-13 C-12 C-11 D-7 D-8 S-7",
            "H-13 H-12 H-11 H-9 S-1 S-10 S-13 H-7",
            "H-1 H-10 H-8 D-12 D-11 D-9 C-9 S-8",
            "S-12 S-11 S-9 D-1 D-10 D-13 C-7 C-8"};

    /**
     * Kept as a field because reading a saved game needs the same catalog, passed to both Reader
     * and readFrom.
     */
    private GameOptionsCatalog factory;
    /**
     * Reassigned in gameWrittenMidRoundContinuesAfterReading, because round(), seat() and every
     * play helper read the game through this field.
     */
    private JallalorGame game;

    @Before
    public void setUp() {
        factory = new GameOptionsCatalog(RuntimeEnvironment.getApplication());
        game = factory.createJallalorGame();
        game.getOptions().getOption(102).setValue(false); // no cut: the stacked deck deals as laid
        // Off here, so play starts straight after the deal; the tests that check announces switch
        // it on before dealing.
        game.getOptions().getOption(103).setValue(false);
        game.configure(GameFactory.createTeams());
    }

    private RoundState round() {
        return (RoundState) game.getActiveRound();
    }

    private Seat seat(int position) {
        return game.getTable().getPlayerById(position);
    }

    /** Lays the draw pile so that seat 0 deals these hands; the taker's last card is the turned one. */
    private void stack(int taker) {
        ArrayList<List<String>> hands = new ArrayList<>();
        for (String hand : HANDS) {
            hands.add(Arrays.asList(hand.split(" ")));
        }
        // order lists all 32 cards in the order they are dealt; dealt[s] counts how many of seat
        // s's eight cards are already placed.
        ArrayList<String> order = new ArrayList<>();
        int[] dealt = new int[4];
        // First distribution: three cards to each seat, starting at seat 1 and ending at seat 0,
        // then two each, so every seat holds indices 0 to 4 of its hand.
        for (int count : new int[] {3, 2}) {
            for (int s : new int[] {1, 2, 3, 0}) {
                for (int i = 0; i < count; i++) {
                    order.add(hands.get(s).get(dealt[s]++));
                }
            }
        }
        // The turned card comes next: index 7 of the taker's hand, for example H-7 when seat 1
        // takes and S-8 for seat 2.
        order.add(hands.get(taker).get(7));
        // Second distribution: three more cards each, but only two for the taker, whose hand is
        // completed by the turned card; 20 + 1 + 11 = 32, and each seat ends with exactly its
        // eight listed cards.
        for (int s : new int[] {1, 2, 3, 0}) {
            for (int i = 0; i < (s == taker ? 2 : 3); i++) {
                order.add(hands.get(s).get(dealt[s]++));
            }
        }
        Pile draw = game.getTable().drawPile;
        ArrayList<Card> cards = new ArrayList<>();
        for (String name : order) {
            // Inserting at the front reverses order, so the pile's list ends with the first card
            // to be dealt and starts with the last.
            cards.add(0, draw.findByName(name));
        }
        // The list is cleared and refilled in place, so the table keeps the same Pile object.
        draw.cards.clear();
        draw.cards.addAll(cards);
    }

    /**
     * Matches on the exact class, not a subclass, and on the seat unless seat is null; if nothing
     * matches, the test fails and the message names the state.
     */
    private Action offered(Class<? extends Action> type, Seat seat) {
        for (Object action : round().state.getActions()) {
            if (action.getClass() == type && (seat == null || ((Action) action).seat == seat)) {
                return (Action) action;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not offered in " + round().state.getName());
    }

    /**
     * Every step must be accepted: a false from playAction fails the test.
     */
    private void play(Action action) {
        assertTrue(round().state.playAction(action));
    }

    private void deal() {
        // game.play opens the round; the Prepare step follows, then Dist1 deals five cards each
        // and turns one.
        game.play();
        play((Action) round().state.getActions().get(0)); // Prepare
        play((Action) round().state.getActions().get(0)); // Dist1
    }

    private void takeAndDeal(int taker) {
        stack(taker);
        deal();
        // Seats pass from seat 1 round to the taker: none for taker 1, seats 1, 2 and 3 for taker
        // 0. taker must be 0 to 3, or the loop never ends.
        for (int s = 1; s != taker; s = (s + 1) % 4) {
            play(offered(PasserAction.class, seat(s)));
        }
        play(offered(TakeAction.class, seat(taker)));
        play((Action) round().state.getActions().get(0)); // Dist2
    }

    private void playCard(String name) {
        PlayAction action = (PlayAction) round().state.getActions().get(0);
        // The named card must pass canDrop before the action is played; the card's name is the
        // assertion message.
        assertTrue(name, action.canDrop(action.seat, action.seat.hand.findByName(name)));
        play(action);
    }

    /** Plays on with the first card allowed, every announce found, and other actions as offered. */
    private void playOn(int steps) {
        // Stops as soon as the round is final, so a large count such as 1000 plays the round out.
        for (int i = 0; i < steps && !round().isFinal(); i++) {
            Action action = (Action) round().state.getActions().get(0);
            if (action instanceof PlayAction) {
                // The result of canDrop is not checked here: it is called on the first allowed
                // card just before play, as playCard does with a named card.
                action.canDrop(action.seat, ((PlayAction) action).sources.get(0));
            } else if (action instanceof AnnounceAction) {
                ((AnnounceAction) action).madeAnnounces.addAll(((AnnounceAction) action).allAnnounces);
            }
            play(action);
        }
    }

    private String hand(Seat seat) {
        ArrayList<String> names = new ArrayList<>();
        for (Card card : seat.hand.cards) {
            names.add(card.toString());
        }
        // Names are sorted as text, so H-11 comes before H-7, as in the hand checked in
        // takingTheTurnedCardDealsTheRest.
        names.sort(null);
        return names.toString();
    }

    @Test
    public void shuffleOptionReordersTheDeck() {
        // Option 101 on: the Prepare step must change the order of the deck.
        game.getOptions().getOption(101).setValue(true);
        game.play();
        ArrayList<Card> before = new ArrayList<>(game.getTable().drawPile.cards);
        play((Action) round().state.getActions().get(0)); // Prepare
        // after is the pile's own list, read once Prepare has run, not a copy.
        ArrayList<Card> after = game.getTable().drawPile.cards;
        assertFalse(before.equals(after));
        // Still the same 32 cards, only in another order.
        assertTrue(before.containsAll(after) && after.size() == 32);
    }

    @Test
    public void dealsThreeThenTwoCardsAndTurnsOne() {
        deal();
        for (Seat seat : game.getTable().players) {
            assertEquals(5, seat.hand.cards.size());
        }
        assertEquals(1, game.getTable().discardPile.cards.size());
        assertSame(game.getTable().discardPile.cards.get(0), round().trumpCard);
        PassState state = (PassState) round().state;
        // Seat 0 is recorded as the first seat, and seat 1 is asked first.
        assertSame(seat(0), state.firstSeat);
        assertSame(seat(1), state.current);
    }

    @Test
    public void takingTheTurnedCardDealsTheRest() {
        takeAndDeal(1);
        // Seat 1 takes the turned H-7, so hearts are trump and seat 1 is the going player.
        assertSame(Suit.HEART, round().trumpColor);
        assertSame(seat(1), round().goingPlayer);
        for (Seat seat : game.getTable().players) {
            assertEquals(HANDS[seat.position].split(" ").length, seat.hand.cards.size());
        }
        // Seat 1's five dealt cards, its two from the second deal and the turned H-7: exactly
        // HANDS[1], sorted as text.
        assertEquals("[H-11, H-12, H-13, H-7, H-9, S-1, S-10, S-13]", hand(seat(1)));
        assertTrue(game.getTable().drawPile.cards.isEmpty());
        // The pile is used up and seat 1 plays first.
        assertSame(seat(1), ((TurnState) round().state).seat);
    }

    @Test
    public void secondRoundNamesAnotherSuit() {
        // stack(2) turns S-8, the last card listed for seat 2.
        stack(2);
        deal();
        // First bidding round: all four seats, starting at seat 1, pass on the turned spade.
        for (int s : new int[] {1, 2, 3, 0}) {
            play(offered(PasserAction.class, seat(s)));
        }
        PassingState state = (PassingState) round().state;
        ArrayList<Suit> suits = new ArrayList<>();
        for (Object action : state.getActions()) {
            if (action instanceof TakeAction) {
                suits.add(((TakeAction) action).color);
            }
        }
        // The second round offers every suit except the turned one, in the order hearts, diamonds,
        // clubs.
        assertEquals(Arrays.asList(Suit.HEART, Suit.DIAMOND, Suit.CLUBS), suits); // S-8 is turned
        // Seat 1 passes again; the first action now offered is seat 2's take in hearts.
        play(offered(PasserAction.class, seat(1)));
        TakeAction heart = (TakeAction) round().state.getActions().get(0);
        assertSame(seat(2), heart.seat);
        play(heart);
        // Dist2 completes seat 2's eight cards.
        play((Action) round().state.getActions().get(0));
        assertSame(Suit.HEART, round().trumpColor);
        assertSame(seat(2), round().goingPlayer);
        assertEquals(8, seat(2).hand.cards.size());
    }

    @Test
    public void allPassingTwiceDealsAgainFromTheNextSeat() {
        deal();
        // Two full rounds of passing, four seats each; a null seat takes whoever is being asked.
        for (int i = 0; i < 8; i++) {
            play(offered(PasserAction.class, null));
        }
        assertTrue(round().state instanceof EndPassState);
        // Ending the passing returns all 32 cards to the draw pile and starts again with seat 1 as
        // start player and no turned card.
        play((Action) round().state.getActions().get(0));
        assertTrue(round().state instanceof InitialState);
        assertSame(seat(1), round().startPlayer);
        assertEquals(32, game.getTable().drawPile.cards.size());
        assertNull(round().trumpCard);
        // Prepare and Dist1 again; passing now starts at seat 2, one seat later than before.
        play((Action) round().state.getActions().get(0));
        play((Action) round().state.getActions().get(0));
        assertSame(seat(2), ((PassState) round().state).current);
    }

    @Test
    public void announcesAreMadeThenAcknowledgedAfterTheFirstTrick() {
        // Option 103 on, unlike setUp, so announces are offered after the deal.
        game.getOptions().getOption(103).setValue(true);
        takeAndDeal(1);
        // Seat 1's J-Q-K of hearts is its only announce, a tierce.
        AnnounceAction tierce = (AnnounceAction) offered(AnnounceAction.class, seat(1));
        assertEquals(1, tierce.allAnnounces.size());
        assertTrue(tierce.allAnnounces.get(0) instanceof TierceMeld);
        tierce.madeAnnounces.addAll(tierce.allAnnounces);
        play(tierce);
        // Seat 0's five clubs are found as a cent.
        AnnounceAction cent = (AnnounceAction) offered(AnnounceAction.class, seat(0));
        assertTrue(cent.allAnnounces.get(0) instanceof CentMeld);
        cent.madeAnnounces.addAll(cent.allAnnounces);
        play(cent);
        // With both announces made, seat 1 plays first and the round holds both announces.
        assertSame(seat(1), ((TurnState) round().state).seat);
        assertEquals(2, round().announces.size());

        // Trick 1 goes round seats 1, 2, 3, 0; H-10 beats H-13 in trump, so seat 2 wins it.
        for (String card : new String[] {"H-13", "H-10", "C-7", "S-7"}) {
            playCard(card);
        }
        play((Action) round().state.getActions().get(0)); // Ramasser
        // After the first trick all four seats must acknowledge the announces before play goes on.
        AnnounceSeenState seen = (AnnounceSeenState) round().state;
        assertEquals(4, seen.pendingSeats.size());
        // Acknowledged by seats 3, 0 and 1; the state stays while any seat is still pending.
        for (int s : new int[] {3, 0, 1}) {
            play(offered(AnnounceSeenAction.class, seat(s)));
            assertTrue(round().state instanceof AnnounceSeenState);
        }
        // The last acknowledgement, from seat 2, gives the turn to seat 2, the winner of the
        // trick.
        play(offered(AnnounceSeenAction.class, seat(2)));
        assertSame(seat(2), ((TurnState) round().state).seat);
    }

    @Test
    public void kingAndQueenOfTrumpSayJallalorThenRebelote() {
        ArrayList<Integer> steps = new ArrayList<>();
        // Records the kind of each StepPacket; the listener calls runNext on every packet's
        // action, whatever the packet type.
        game.actionListeners.add((dispatch.ActionObserver) packet -> {
            if (packet instanceof StepPacket) {
                steps.add(((StepPacket) packet).kind);
            }
            packet.action.runNext();
        });
        takeAndDeal(1);
        // Seat 1 holds H-13 and H-12 of the trump suit, so it is recorded as the jallalor player.
        assertSame(seat(1), round().jallalorRePlayer);
        // Steps from the deal are dropped, so only steps from play are counted.
        steps.clear();
        playCard("H-13");
        // Playing H-13 gives exactly one step, of kind 8.
        assertEquals(Arrays.asList(8), steps);
        playOn(100);
        // Only kinds 8 and 9 are kept; the rest of the round adds a single 9 and no further 8.
        steps.retainAll(Arrays.asList(8, 9));
        assertEquals(Arrays.asList(8, 9), steps);
        // Seat 1's team gets a bonus of 20.
        assertEquals(20, (int) round().score.bonuses.get(seat(1).team));
    }

    @Test
    public void onlyLegalCardsArePlayed() {
        takeAndDeal(1);
        playCard("H-13");
        PlayAction offered = (PlayAction) round().state.getActions().get(0);
        // H-8 is below H-13 in trump, so it is not among seat 2's offered cards.
        assertEquals("[H-1, H-10]", offered.sources.toString()); // trump led: overtrump
        Card low = seat(2).hand.findByName("H-8");
        assertFalse(offered.canDrop(seat(2), low));

        // A hand-built play of H-8 bypasses the offered list, and playAction must refuse it with
        // an exception.
        PlayAction wrong = (PlayAction) GameFactory.createAction("play", round().state);
        wrong.seat = seat(2);
        wrong.sources.add(low);
        wrong.destinations.add(((BridgeGame) game.getTable()).central);
        wrong.playedCard = low;
        assertThrows(IllegalMoveException.class, () -> round().state.playAction(wrong));
        // Seat 3 is not the seat to move, so its play is refused the same way.
        PlayAction outOfTurn = new PlayAction(round().state, (PlayerSeat) seat(3));
        assertThrows(IllegalMoveException.class, () -> round().state.playAction(outOfTurn));
        // Neither refused play moved the card.
        assertTrue(seat(2).hand.cards.contains(low));
        // The offered play still works after the refusals.
        playCard("H-10");
    }

    @Test
    public void fourCardsMakeATrickCollectedByItsWinner() {
        takeAndDeal(1);
        for (String card : new String[] {"H-13", "H-10", "C-7", "S-7"}) {
            playCard(card);
        }
        // C-7 and S-7 are not trump, and H-10 outranks H-13, so seat 2 wins.
        assertSame(seat(2), ((TrickEndState) round().state).winner);
        // Collecting moves the four cards to the winner's pile, empties the centre, records the
        // trick and gives the winner the lead.
        play((Action) round().state.getActions().get(0));
        PlayerSeat winner = (PlayerSeat) seat(2);
        assertEquals(4, winner.wonCards.cards.size());
        assertTrue(((BridgeGame) game.getTable()).central.cards.isEmpty());
        assertEquals(1, round().tricks.size());
        assertSame(winner, ((TurnState) round().state).seat);
    }

    @Test
    public void roundsFollowUntilThePointsTarget() {
        // With option 1 set to 300, the winning team must have at least 300 by the time the game
        // is over.
        game.getOptions().getOption(1).setValue(300);
        game.play();
        int rounds = 0;
        // Each time a round ends without ending the game, the next one is opened; playOn then
        // plays out whichever round is active.
        while (!game.isGameOver()) {
            if (round().isFinal()) {
                rounds++;
                game.play();
            }
            playOn(1000);
        }
        assertTrue(rounds > 0);
        // rounds counts only rounds opened after the first, so the game holds one more.
        assertEquals(rounds + 1, game.rounds.size());
        Team winner = game.getWinChecker().getWinners().get(0);
        assertEquals(1, game.getWinChecker().getWinners().size());
        assertTrue(round().score.getTotalScore(winner) >= 300);
        // Playing once the game is over leaves no current round.
        game.play();
        assertNull(game.currentRound);
    }

    @Test
    public void gameWrittenMidRoundContinuesAfterReading() {
        game.getOptions().getOption(103).setValue(true);
        takeAndDeal(1);
        playOn(4); // two announces, then two cards
        playOn(6); // two more cards, collect, three acknowledgements
        playOn(3); // the last acknowledgement, two cards of trick 2
        game.beginUpdate();
        // The game is written as JSON and read into a fresh game built by the same catalog.
        Writer writer = new Writer();
        game.writeTo(writer);

        JallalorGame copy = factory.createJallalorGame();
        copy.readFrom(new Reader(copy, factory, writer.toJson()), factory, copy);
        // Both games get the same play call before they are compared.
        copy.play();
        game.play();
        RoundState restored = (RoundState) copy.getActiveRound();
        // Each seat's hand is compared with the seat at the same position in the copy.
        for (Seat seat : game.getTable().players) {
            assertEquals(hand(seat), hand(copy.getTable().getPlayerById(seat.position)));
        }
        // The copy resumes card play in trick 2, with the same seat to move and the same two cards
        // on the table.
        assertEquals("PlayCard", restored.state.getName());
        assertEquals(((TurnState) round().state).seat.position, ((TurnState) restored.state).seat.position);
        assertEquals(round().getCurrentTrick().cards, restored.getCurrentTrick().cards);
        assertEquals(2, restored.announces.size());
        assertSame(Suit.HEART, restored.trumpColor);
        assertTrue(restored.jallalorRe.jallalorAnnounced); // the king is down: the queen says rebelote

        // Both rounds are played out in turn; game is pointed at the copy because round() and
        // playOn read that field.
        playOn(1000);
        JallalorGame original = game;
        game = copy;
        playOn(1000);
        // The same play from the same state must give the same score param.
        assertEquals(original.getParam("score", ""), copy.getParam("score", ""));
        assertTrue(copy.getActiveRound().isFinal());
    }

    @Test
    public void roundWrittenWithoutAStartPlayerIsRead() {
        // Only the opening of the round exists when it is written.
        game.play();
        round().startPlayer = null; // written as ""
        Writer writer = new Writer();
        game.writeTo(writer);
        JallalorGame copy = factory.createJallalorGame();
        copy.readFrom(new Reader(copy, factory, writer.toJson()), factory, copy);
        // A startPlayer written as an empty value reads back as seat 0.
        assertSame(copy.getTable().getPlayerById(0), copy.getActiveRound().startPlayer);
        assertEquals(round().state.getName(), copy.getActiveRound().state.getName());
    }
}
