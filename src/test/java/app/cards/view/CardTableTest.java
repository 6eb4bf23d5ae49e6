/*
 * Robolectric tests that check the card-table views against a live four-seat game, with two teams
 * of two. setUp builds an activity and a configured game with a fixed shuffle, and seat 0 is
 * human. showTable attaches the game to a BidActionView, lays it out, then resumes the controller.
 * The tests let bots reach a wanted game state, either through the view (botsUntil) or without one
 * (playWithoutView). Time passes only when idle runs the main looper. The tests then send touches
 * or clicks and check piles, widget visibility, effects and the pixels of screenshots.
 */
package app.cards.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.bridge.BridgeGame;
import app.bridge.GameFactory;
import app.bridge.JallalorGame;
import app.bridge.RoundState;
import app.bridge.Team;
import app.bridge.Trick;
import app.cards.render.TableRenderContext;
import app.carousel.core.LayoutContext;
import app.carousel.layout.CardView;
import app.carousel.layout.TableGroup;
import app.drataro.DrataRoView;
import app.drataro.TrickArrow;
import app.game.actions.AnnounceAction;
import app.game.actions.PlayAction;
import app.game.actions.TakeAction;
import bubble.BubbleTextRenderer;
import cards.Suit;
import app.settings.AnnonceAdapter;
import app.settings.BidActionView;
import app.settings.GameOptionsCatalog;
import app.scores.AppOptionsCatalog;
import app.settings.RadialCenterNode;
import app.settings.RadialMenuLayout;
import cards.Card;
import fr.selrerex.beloteandroid.views.RoundScoreView;
import fr.selrerex.beloteandroid.views.TrickView;
import fr.selrerex.jallalor.R;
import game.Action;
import game.Game;
import game.GameUtils;
import game.PlayerType;
import game.Roster;
import game.Seat;
import game.State;
import game2.GameAction;
import game2.IdleGameAction;
import game2.LocalGameAction;
import states.PassState;
import states.PassingState;
import states.TurnState;

/**
 * The card table as the game screen joins it: options set, game attached, the view laid out in an
 * activity, then the controller resumes the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTableTest {
    /**
     * Rebuilt before each test, so views from an earlier test never share this activity.
     */
    private Activity activity;
    /**
     * The game is configured in setUp; tests change its options or params before showTable
     * attaches it.
     */
    private JallalorGame game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tests pass this game's state objects to the views, and their assertions read the same
        // objects back.
        game = new GameOptionsCatalog(activity).createJallalorGame();
        Roster roster = new Roster();
        roster.setTeamSizes(new int[] {2, 2});
        game.configure(roster);
        // the same deals each run: the deck in the order it was made, shuffled by the game's seeded random
        Collections.sort(game.getTable().drawPile.cards);
        // Turned on for every test in this class.
        game.getOptions().getOption(101).setValue(true);
        GameUtils.random.setSeed(1);
        // Seat 0 waits for taps and clicks; botsUntil and playWithoutView turn it into a bot for a
        // while.
        game.getTable().players.get(0).player.type = PlayerType.HUMAN;
    }

    /**
     * The order matters. Options are set before attachGame, and the view is made the content view
     * so it gets a size. Two 50 ms looper steps let layout run before resume starts play, and
     * onReset runs last.
     */
    private BidActionView showTable(GameAction controller) {
        BidActionView view = new BidActionView(activity);
        view.setAppOptions(new AppOptionsCatalog(activity).buildOptions());
        view.attachGame(game, controller);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        idle(100);
        controller.resume();
        view.onReset();
        return view;
    }

    /**
     * Runs the main looper in 50 ms steps and rounds up to the next step: idle(120) runs three
     * steps, or 150 ms, and idle(0) runs none.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Plays for the bots and the table, without a view, until a round holds this many tricks, or
     * until a round of eight tricks is over (a round where all pass has none).
     */
    private RoundState playWithoutView(int tricks) {
        // Seat 0 becomes a bot so that, like the other seats, it is asked for its moves; the seat
        // stays a bot afterwards.
        game.getTable().players.get(0).player.type = PlayerType.BOT;
        game.play();
        // At most 20000 steps run before the method fails with "no round".
        for (int step = 0; step < 20000; step++) {
            RoundState round = game.currentRound;
            // Between rounds: the first kept round that holds eight tricks is returned; otherwise
            // the next round is started. With tricks = 99 this branch is the only way out, so the
            // method returns a finished round.
            if (round == null) {
                for (RoundState done : game.rounds) if (done.tricks.size() == 8) return done;
                game.play();
                continue;
            }
            // Returns at a trick boundary: the round lists at least the asked number of tricks, it
            // is in a turn state, and the current trick holds no card yet.
            if (round.tricks.size() >= tricks && round.state instanceof TurnState && round.getCurrentTrick().cards.isEmpty()) {
                return round;
            }
            List<Action> offered = new ArrayList<Action>(round.getState().getActions());
            // Kept when no offered action has a seat, so the table's own steps move on.
            Action chosen = offered.get(0);
            // The first action with a seat picks the seat to ask. That seat's other actions are
            // gathered after it, and the loop breaks, so one seat is asked per step. A null answer
            // from the chooser keeps the first offered action.
            for (Action action : offered) {
                if (action.seat != null) {
                    // The chooser is created on first use and stored on the game, where later
                    // steps reuse it.
                    if (game.moveChooser == null) game.moveChooser = GameFactory.createMoveChooser();
                    ArrayList<Action> seatActions = new ArrayList<>();
                    seatActions.add(action);
                    for (Action other : offered) if (other != action && other.seat == action.seat) seatActions.add(other);
                    Action bot = game.moveChooser.chooseMove(action.seat, seatActions);
                    if (bot != null) chosen = bot;
                    break;
                }
            }
            round.getState().playAction(chosen);
        }
        throw new AssertionError("no round");
    }

    /** Near the left edge of a card, the part that the next card of the hand leaves to see. */
    private static PointF onCard(CardGameView view, CardView card) {
        // Moves the point from the card's center to 8 px right of its left edge: for a card 60
        // wide, that is 22 px left of the center.
        PointF p = onScreen(view, card);
        p.offset(8 - card.getWidth() / 2, 0);
        return p;
    }

    /**
     * A node's center is in table-layout coordinates; adding the layout's display position gives
     * coordinates in the view, which is what touch and bounds checks use.
     */
    private static PointF onScreen(CardGameView view, CardView node) {
        PointF p = node.getCenter();
        PointF table = view.tableLayout.getDisplayPosition();
        p.offset(table.x, table.y);
        return p;
    }

    /** The four cards of the trick that a trick view shows stand whole inside it, none over another. */
    public static void assertTrickCardsStandApart(TrickView view) {
        // Each card's rectangle is built from its on-screen center and half its size. It must lie
        // inside the view and meet no card checked before it; the count of four is checked after
        // every pair.
        List<RectF> cards = new ArrayList<>();
        for (CardView card : ((TrickArrow) view.tableLayout).trickCards.children) {
            PointF at = onScreen(view, card);
            RectF bounds = new RectF(at.x - card.getWidth() / 2, at.y - card.getHeight() / 2, at.x + card.getWidth() / 2, at.y + card.getHeight() / 2);
            assertTrue(bounds.toString(), new RectF(0, 0, view.getWidth(), view.getHeight()).contains(bounds));
            for (RectF other : cards) assertFalse(RectF.intersects(bounds, other));
            cards.add(bounds);
        }
        assertEquals(4, cards.size());
    }

    /**
     * Down time and event time are both now, with no meta state. The event goes through
     * dispatchTouchEvent, so the view's own touch handling decides what it does; it is recycled
     * once handled.
     */
    private static void touch(View view, int action, PointF p) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, p.x, p.y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The view must be laid out: Bitmap.createBitmap rejects a zero width or height. The PNG goes
     * to target/screenshots under the working directory, and the bitmap is returned for pixel
     * checks.
     */
    private static Bitmap screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File out = new File("target/screenshots");
        out.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    /**
     * The bots play every seat, the human's too, until the deals bring the case;
     * then the human's seat is the human's again. A finished round is followed by the next one,
     * as the game screen does.
     */
    private void botsUntil(BidActionView view, Seat human, java.util.function.BooleanSupplier condition) {
        // The condition is checked before each 50 ms step, so nothing is played when it already
        // holds. At most 40000 steps run. The seat is human again before the final assertion,
        // whether or not the condition was met.
        human.player.type = PlayerType.BOT;
        for (int i = 0; i < 40000 && !condition.getAsBoolean(); i++) {
            // Between rounds the controller is resumed to deal the next one.
            if (game.currentRound == null) view.controller.resume();
            idle(50);
        }
        human.player.type = PlayerType.HUMAN;
        assertTrue(condition.getAsBoolean());
    }

    /**
     * True only while a round runs whose state has no chosen action yet and offers an action of
     * this class to the seat.
     */
    private boolean offered(Class kind, Seat seat) {
        State state = game.currentRound != null ? game.currentRound.state : null;
        return state != null && !state.hasChosenAction() && state.findAction(kind, seat) != null;
    }

    @Test
    public void tableDrawsTheDealtGame() throws Exception {
        // At speed 2 animation times are halved, as the duration check below shows.
        game.putParam("speed", "2.0");
        BidActionView view = showTable(new LocalGameAction(game));
        Seat human = game.getTable().players.get(0);
        // Waits up to 300 × 100 ms for five cards in the human's hand.
        for (int i = 0; i < 300 && human.hand.cards.size() < 5; i++) idle(100);
        // a dealt card flies for the deal's 500 ms, halved at speed 2
        assertEquals(250L, view.entityMap.getViewFor(human.hand.cards.get(0)).animator.duration);
        // Lets the deal's flights end before the checks on pile views.
        idle(3000);
        assertEquals(5, human.hand.cards.size());
        // the seats whose turn it is are ringed (checked while the human's bid is not taken yet)
        for (int i = 0; i < 300 && !offered(TakeAction.class, human); i++) idle(50);
        assertTrue(offered(TakeAction.class, human));
        for (app.carousel.layout.PlayerSeatView badge : view.tableLayout.players) {
            boolean turn = false;
            // A badge should be ringed exactly when at least one current action belongs to its
            // seat.
            for (Action action : (List<Action>) game.currentRound.state.getActions()) turn |= action.seat == badge.seat;
            assertEquals(turn, badge.highlighted);
        }
        // every card of the hands is in the view of its seat's hand
        for (Seat seat : game.getTable().players) {
            CardView hand = view.entityMap.getViewFor(seat.hand);
            for (Card card : seat.hand.cards) {
                assertSame(hand, view.entityMap.getViewFor(card).parent);
            }
        }
        // The human's cards are bound and those of seat 2 are not.
        assertTrue(view.entityMap.getViewFor(human.hand.cards.get(0)).isBound());
        assertFalse(view.entityMap.getViewFor(game.getTable().players.get(2).hand.cards.get(0)).isBound());
        // the turned card shows its face
        Card turned = ((RoundState) game.currentRound).trumpCard;
        assertTrue(view.entityMap.getViewFor(turned).isBound());

        Bitmap shot = screenshot(view, "table.png");
        int w = shot.getWidth();
        int h = shot.getHeight();
        // OR-ing in 0xFF000000 forces full alpha, so only the color channels are compared at this
        // spot of the table.
        assertEquals(Color.rgb(0, 110, 50), shot.getPixel(w / 2, h * 3 / 5) | 0xFF000000);
        // a face-up card at the bottom, a card back at the top
        int faces = 0;
        int backs = 0;
        for (int x = 0; x < w; x++) {
            if (shot.getPixel(x, h - h / 12) == Color.WHITE) faces++;
            if (shot.getPixel(x, h / 40) == Color.rgb(30, 70, 170)) backs++;
        }
        assertTrue("faces " + faces, faces > w / 10);
        assertTrue("backs " + backs, backs > w / 20);
    }

    @Test
    public void botsPlayTheRoundToItsEndAndTheTableFollows() {
        // Every seat, the human's too, is a bot, so no touch is needed.
        for (Seat seat : game.getTable().players) seat.player.type = PlayerType.BOT;
        BidActionView view = showTable(new LocalGameAction(game));
        // a round where all pass is dealt again; the game screen starts each next round
        RoundState round = null;
        // At most 6000 × 100 ms. The controller is resumed whenever no round runs, and the loop
        // stops at the first kept round with eight tricks.
        for (int i = 0; i < 6000 && round == null; i++) {
            if (game.currentRound == null) view.controller.resume();
            idle(100);
            for (RoundState done : game.rounds) if (done.tricks.size() == 8) round = done;
        }
        assertNotNull(round);
        // Lets the last gathering animations end.
        idle(3000);
        // every card ends where the game put it, in the view of its pile
        int cards = 0;
        for (Seat seat : game.getTable().players) {
            // A copy of the won pile is iterated.
            for (Card card : new ArrayList<Card>(((app.bridge.PlayerSeat) seat).wonCards.cards)) {
                assertSame(view.entityMap.getViewFor(card.pile), view.entityMap.getViewFor(card).parent);
                cards++;
            }
        }
        // 32 cards means eight tricks of four cards are all in the won piles.
        assertEquals(32, cards);
    }

    @Test
    public void aTapPlaysALegalCardAndNotAnIllegalOne() throws Exception {
        BidActionView view = showTable(new LocalGameAction(game));
        Seat human = game.getTable().players.get(0);
        // Waits until the human may play and the play action leaves out some card of the hand, so
        // an illegal card exists.
        botsUntil(view, human, () -> offered(PlayAction.class, human)
                && !((PlayAction) game.currentRound.state.findAction(PlayAction.class, human)).sources.containsAll(human.hand.cards));
        PlayAction play = (PlayAction) game.currentRound.state.findAction(PlayAction.class, human);
        idle(3000);
        Card illegal = null;
        for (Card card : human.hand.cards) {
            // The last card of the hand that the play does not list.
            if (!play.sources.contains(card)) illegal = card;
        }
        view.listeners.add(new Object());
        PointF p = onCard(view, view.entityMap.getViewFor(illegal));
        touch(view, MotionEvent.ACTION_DOWN, p);
        touch(view, MotionEvent.ACTION_UP, p);
        idle(500);
        // A tap on an illegal card leaves it in the hand and chooses nothing.
        assertSame(human.hand, illegal.pile);
        assertFalse(game.currentRound.state.hasChosenAction());

        Card legal = play.sources.get(0);
        p = onCard(view, view.entityMap.getViewFor(legal));
        touch(view, MotionEvent.ACTION_DOWN, p);
        touch(view, MotionEvent.ACTION_UP, p);
        idle(200);
        // Within 200 ms of the tap the legal card is in the table's central pile.
        assertSame(((BridgeGame) game.getTable()).central, legal.pile);
        idle(1000);
        screenshot(view, "play.png");
    }

    @Test
    public void aCardDraggedOntoTheTableIsPlayed() {
        BidActionView view = showTable(new LocalGameAction(game));
        Seat human = game.getTable().players.get(0);
        // the human leads: the table's center holds no card yet, only the hint area over it
        botsUntil(view, human, () -> offered(PlayAction.class, human) && ((BridgeGame) game.getTable()).central.cards.isEmpty());
        PlayAction play = (PlayAction) game.currentRound.state.findAction(PlayAction.class, human);
        idle(3000);
        // an interaction listener on the table leaves the drop to play the card
        view.listeners.add(new Object());
        Card card = play.sources.get(0);
        PointF from = onCard(view, view.entityMap.getViewFor(card));
        // the finger ends where the card's center is over the center of the table
        PointF to = onScreen(view, ((RadialMenuLayout) view.tableLayout).centerNode);
        PointF center = onScreen(view, view.entityMap.getViewFor(card));
        // The end point is the table center shifted by the grab offset. If the finger holds the
        // card 22 px left of its center, it ends 22 px left of the table center, and the card's
        // center lands on it.
        to.offset(from.x - center.x, from.y - center.y);
        // a drag that the system cancels puts the card back and leaves the next drag free
        touch(view, MotionEvent.ACTION_DOWN, from);
        // A 40 px move starts the drag before the cancel.
        touch(view, MotionEvent.ACTION_MOVE, new PointF(from.x, from.y - 40));
        touch(view, MotionEvent.ACTION_CANCEL, new PointF(from.x, from.y - 40));
        assertSame(human.hand, card.pile);
        // The pause lets the card return before the second drag.
        idle(1500);
        touch(view, MotionEvent.ACTION_DOWN, from);
        // Ten evenly spaced moves, a tenth of the way each, end exactly on the drop point.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, new PointF(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
        }
        // the table has not moved the card yet: the drop does
        assertSame(human.hand, card.pile);
        touch(view, MotionEvent.ACTION_UP, to);
        idle(200);
        assertSame(((BridgeGame) game.getTable()).central, card.pile);
    }

    @Test
    public void theBidPanelOffersTakeOrPassThenTheOtherSuits() throws Exception {
        BidActionView view = showTable(new LocalGameAction(game));
        Seat human = game.getTable().players.get(0);
        // A PassState with a take offered to the human is the first bidding turn.
        botsUntil(view, human, () -> offered(TakeAction.class, human) && game.currentRound.state instanceof PassState);
        RoundState round = game.currentRound;
        idle(500);
        assertTrue(view.findViewById(R.id.btnOui).isShown());
        screenshot(view, "bid.png");
        view.findViewById(R.id.btnNon).performClick();
        // After the pass either the state holds the chosen action or it has already moved on.
        assertTrue(round.state.hasChosenAction() || !(round.state instanceof PassState));
        // the call shows in a speech bubble over the seat
        idle(300);
        boolean bubble = false;
        for (effects.Effect effect : view.tableLayout.effects) {
            // Looks for a bubble effect whose text is the pass string.
            bubble |= effect instanceof BubbleTextRenderer && ((BubbleTextRenderer) effect).text.equals(activity.getString(R.string.pass_1));
        }
        assertTrue(bubble);

        // A PassingState with a take offered is the second bidding turn.
        botsUntil(view, human, () -> offered(TakeAction.class, human) && game.currentRound.state instanceof PassingState);
        {
            round = game.currentRound;
            idle(500);
            assertTrue(view.findViewById(R.id.btnSpade).isShown() || view.findViewById(R.id.btnHeart).isShown());
            int[] buttons = {R.id.btnHeart, R.id.btnDiamond, R.id.btnSpade, R.id.btnClubs};
            Suit[] suits = {Suit.HEART, Suit.DIAMOND, Suit.SPADE, Suit.CLUBS};
            Suit turned = round.trumpCard.suit;
            for (int i = 0; i < 4; i++) {
                // Each suit button shows only when its suit is not the turned card's suit.
                assertEquals(suits[i] != turned, view.findViewById(buttons[i]).getVisibility() == View.VISIBLE);
            }
            // Picks spade, index 2, unless spade was turned; then it picks heart, index 0. Either
            // way the suit differs from the turned one.
            int pick = turned == Suit.SPADE ? 0 : 2;
            view.findViewById(buttons[pick]).performClick();
            idle(3000);
            // The click makes the human the taker, with the clicked suit as trump.
            assertSame(human, round.goingPlayer);
            assertEquals(suits[pick], round.trumpColor);
        }
    }

    @Test
    public void theAnnouncePanelSendsTheCheckedAnnounces() {
        // Option 103 turns announces on, as the bot game test also does.
        game.getOptions().getOption(103).setValue(true);
        Seat human = game.getTable().players.get(0);
        BidActionView view = showTable(new LocalGameAction(game));
        botsUntil(view, human, () -> offered(AnnounceAction.class, human));
        AnnounceAction announce = (AnnounceAction) game.currentRound.state.findAction(AnnounceAction.class, human);
        idle(1000);
        assertTrue(view.findViewById(R.id.btnConfirm).isShown());
        android.widget.ListView list = view.findViewById(R.id.listAnnounces);
        // The list has one row for each announce the action holds.
        assertEquals(announce.allAnnounces.size(), list.getAdapter().getCount());
        assertFalse(announce.started);
        view.findViewById(R.id.btnConfirm).performClick();
        assertTrue(announce.started);
        // Confirming without unchecking a row sends every announce, so each row starts checked.
        assertEquals(announce.allAnnounces.size(), announce.madeAnnounces.size());
        // once the panel is gone, its card views are no longer held by their renderer
        idle(1000);
        assertFalse(list.isShown());
        // The adapter's render engine keeps no frame callback once the list is hidden.
        assertTrue(((AnnonceAdapter) list.getAdapter()).renderEngine.frameCallbacks.isEmpty());
    }

    @Test
    public void aSeatsCountdownRunsAgainWhenItsTimedActionsComeBack() {
        // Speed 9 shortens the game's timings.
        game.putParam("speed", "9.0");
        // Played without a view to the lead of the first trick.
        RoundState round = playWithoutView(1);
        // the idle controller refuses the move chosen at the timeout, so the same actions come back
        BidActionView view = showTable(new IdleGameAction(game));
        view.setTimeoutEnabled(true);
        app.carousel.layout.PlayerSeatView badge = null;
        for (app.carousel.layout.PlayerSeatView seat : view.tableLayout.players) {
            // The badge of the seat offered a play; if several seats are, the last one.
            if (round.state.findAction(PlayAction.class, seat.seat) != null) badge = seat;
        }
        // the countdowns advance as the table draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Entering the state starts the countdown. After 3000 ms and a draw it is full, so
        // progress is exactly 1.
        view.onStateEntered(round.state, round.state.getActions());
        idle(3000);
        view.draw(canvas);
        assertEquals(1f, badge.progress, 0f);
        // Entering the same state again restarts it: 300 ms later the progress lies strictly
        // between 0 and 1.
        view.onStateEntered(round.state, round.state.getActions());
        idle(300);
        view.draw(canvas);
        assertTrue("progress " + badge.progress, badge.progress > 0f && badge.progress < 1f);
    }

    @Test
    public void trickReviewShowsOneTrickItsLeaderAndItsWinner() throws Exception {
        // At least two tricks, so the first one is complete, with its leader and winner known.
        RoundState round = playWithoutView(2);
        Trick trick = round.tricks.get(0);
        DrataRoView review = new DrataRoView(activity);
        review.game = game;
        review.controller = new IdleGameAction(game);
        review.appOptions = new AppOptionsCatalog(activity).buildOptions();
        // The review view is laid out before bindTrick, so the trick view has a size for the
        // bounds checks.
        activity.setContentView(review, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        idle(100);
        Seat perspective = game.getTable().players.get(0);
        review.bindTrick(trick, round.trumpColor, perspective, 1);
        idle(100);

        assertTrickCardsStandApart(review.trickView);
        RadialCenterNode arrow = ((TrickArrow) review.trickView.tableLayout).trickCards;
        for (CardView card : arrow.children) {
            assertTrue(trick.cards.contains(card.data));
            assertTrue(card.isBound());
        }
        // One row per seat index, in the order bottom, left, top, right for seats 0 to 3.
        int[][] ids = {{R.id.bottomStart, R.id.bottomFinish}, {R.id.leftStart, R.id.leftFinish}, {R.id.topStart, R.id.topFinish}, {R.id.rightStart, R.id.rightFinish}};
        for (int side = 0; side < 4; side++) {
            Seat seat = game.getTable().players.get(side);
            ImageView start = review.findViewById(ids[side][0]);
            ImageView finish = review.findViewById(ids[side][1]);
            // The start marker shows only beside the leader and the finish marker only beside the
            // winner.
            assertEquals(seat == trick.leadPlayer, start.getVisibility() == View.VISIBLE);
            assertEquals(seat == trick.winner, finish.getVisibility() == View.VISIBLE);
        }
        // an idle controller refuses moves: the review plays nothing
        assertFalse(review.controller.execute(round.state.getActions().isEmpty() ? null : (Action) round.state.getActions().get(0)));
        screenshot(review, "trick.png");
    }

    @Test
    public void roundScoreViewShowsTheScoreOfARound() {
        // 99 is never reached inside a round, so this returns a finished round of eight tricks.
        RoundState round = playWithoutView(99);
        RoundScoreView view = new RoundScoreView(activity, null);
        ArrayList<Team> teams = game.getTable().teams;
        view.bindRound(game, round, teams);
        int ours = round.score.getPlayerScore(teams.get(0));
        int theirs = round.score.getPlayerScore(teams.get(1));
        // Both round scores show with a leading plus sign.
        assertEquals("+" + ours, ((TextView) view.findViewById(R.id.txtOurScore)).getText().toString());
        assertEquals("+" + theirs, ((TextView) view.findViewById(R.id.txtTheirScore)).getText().toString());
        // The total is compared with this round's score alone.
        assertEquals(String.valueOf(ours), ((TextView) view.findViewById(R.id.txtOurPointsTotal)).getText().toString());
        boolean weWent = round.goingPlayer.team == teams.get(0);
        // The trump icon shows only when our team took; otherwise it is invisible rather than
        // gone.
        assertEquals(weWent ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.imageOurTrump).getVisibility());
    }
}
