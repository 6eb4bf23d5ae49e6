package app.jallalor.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bridge.GameFactory;
import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.Trick;
import app.game.actions.PlayAction;
import app.settings.GameOptionsCatalog;
import cards.Card;
import cards.RankedCard;
import game.Action;
import game.GameUtils;
import game.Roster;
import game.Seat;
import game.State;

/**
 * Four bots play a whole game: each of their moves is the one the auto player returns when the
 * table asks it for a seat, as the game view does when a bot's time is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BotGameTest {

    @Test
    public void fourBotsPlayAGameToItsEnd() {
        GameUtils.random.setSeed(1); // the same deals each run
        JallalorGame game = new GameOptionsCatalog(RuntimeEnvironment.getApplication()).createJallalorGame();
        game.getOptions().getOption(103).setValue(true); // announces on
        Roster roster = new Roster();
        roster.setTeamSizes(new int[] {2, 2});
        game.configure(roster);
        game.play();
        int botMoves = 0;
        for (int step = 0; !game.isGameOver(); step++) {
            assertTrue("the game ends", step < 50000);
            if (game.currentRound == null) {
                game.play();
                continue;
            }
            State state = game.currentRound.getState();
            List<Action> offered = state.getActions();
            Action chosen = chosenMove(game, offered);
            if (chosen != null) {
                botMoves++;
            }
            if (chosen instanceof PlayAction) {
                assertFollows((RoundState) game.currentRound, (PlayAction) chosen);
            } else if (chosen == null) {
                // deal, cut and gather the trick: the table's own steps
                chosen = offered.get(0);
            }
            assertTrue(state.playAction(chosen));
        }
        assertTrue(botMoves > 0);
        assertFalse(game.getWinChecker().getWinners().isEmpty());
        // each played card keeps the bot's place in the trick with its reason
        for (RoundState round : game.rounds) {
            for (Trick trick : round.tricks) {
                assertEquals(4, trick.reasons.size());
                for (int i = 0; i < 4; i++) {
                    assertNotNull(trick.reasons.get(i));
                    assertEquals(i + 1, trick.reasons.get(i).place);
                }
            }
        }
    }

    /**
     * The move that the bots' rules choose for the first seat that has one, or null when only the
     * table's own steps (deal, cut, gather) are offered.
     */
    public static Action chosenMove(JallalorGame game, List<Action> offered) {
        if (game.moveChooser == null) {
            game.moveChooser = GameFactory.createMoveChooser();
        }
        for (Seat seat : game.getTable().players) {
            ArrayList<Action> seatActions = new ArrayList<>();
            for (Action action : offered) {
                if (action.seat == seat) {
                    seatActions.add(action);
                }
            }
            Action chosen = seatActions.isEmpty() ? null : game.moveChooser.chooseMove(seat, seatActions);
            if (chosen != null) {
                return chosen;
            }
        }
        return null;
    }

    /**
     * The played card is of the led suit whenever the hand holds that suit.
     */
    private static void assertFollows(RoundState round, PlayAction play) {
        Trick trick = round.getCurrentTrick();
        if (trick.cards.isEmpty()) {
            return;
        }
        RankedCard led = trick.cardAt(0);
        boolean holdsSuit = false;
        for (Card card : play.seat.hand.cards) {
            holdsSuit |= ((RankedCard) card).suit == led.suit;
        }
        assertEquals(holdsSuit, ((RankedCard) play.playedCard).suit == led.suit);
    }
}
