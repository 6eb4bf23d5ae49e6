/*
 * Draws a card game's table and turns touch input into game actions. attachGame must run first: it
 * registers the view with the game, builds the table layout and one countdown per seat, and most
 * later callbacks use tableLayout and game without a null check. Game callbacks update seat
 * highlights, lifted cards and seat countdowns. onDraw advances the countdowns, plays an automatic
 * move when one runs out, renders the table and keeps requesting frames while anything animates.
 * onTouch maps touches into table space and passes each phase to the tap and drag handlers, which
 * execute actions through controller.
 */
package app.cards.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeatCountdowns;

import java.util.ArrayList;
import java.util.List;

import actions.ActionEvent;
import actions.ActionEventListener;
import dispatch.ActionObserver;
import dispatch.ActionPacket;
import actions.Side;
import anim2.PointAnimator;
import app.bridge.GameFactory;
import callbacks.SeatTimeoutCallback;
import cards.Card;
import cards.Pile;
import errors.IllegalMoveException;
import events.SessionEventListener;
import game.Action;
import game.CardMoveAction;
import game.Game;
import game.GameUtils;
import game.Round;
import game.Seat;
import game.State;
import game2.GameAction;
import app.carousel.layout.CardView;
import layout.Entity;
import app.carousel.layout.GroupNode;
import app.carousel.layout.PlayerSeatView;
import app.carousel.layout.TableGroup;
import app.options.model.Option;
import app.options.model.OptionsManager;
import app.cards.render.DrawContext;
import app.cards.render.TableRenderContext;
import app.carousel.core.LayoutContext;
import packets.StepPacket;
import sound.SoundPlayer;

/**
 * Renders the card table of a game and dispatches touch input to its handlers.
 */
public abstract class CardGameView extends ViewGroup
    implements View.OnTouchListener, ActionObserver, ActionEventListener, SessionEventListener, DragHost, GameHost
{
    /**
     * Reused for every touch event; onTouch overwrites it with the table-space point before any
     * handler runs.
     */
    public final PointF touchPoint = new PointF();
    /**
     * Added to the renderer's frame callbacks by onDraw or onAttachedToWindow, and removed again
     * in onDetachedFromWindow.
     */
    public FrameCallback frameCallback;

    public Game game;
    /**
     * Executes the actions chosen by touch handlers and by seat timeouts; its pending count also
     * shortens animation delays in getAnimationDelayFactor.
     */
    public GameAction controller;
    /**
     * onTouch feeds these in list order, tap handler first, then drag handler.
     */
    public ArrayList<TouchHandler> touchHandlers;
    /**
     * Only tested for null: when set, movable cards of human seats are lifted in onStateEntered
     * and lowered in onActionStarted.
     */
    public CardAccentuator cardAccentuator;
    public boolean highlightDropDestinations;
    /**
     * The seat the touch handlers pass when they ask an action whether it accepts a card.
     */
    public Seat activeSeat;

    public TableGroup tableLayout;
    public SeatCountdowns seatCountdowns;

    /**
     * Created lazily by the first onDraw that has a game attached.
     */
    public DrawContext renderer;
    /**
     * Maps cards and piles to their views and back; taken from the table layout in attachGame.
     */
    public LayoutContext entityMap;

    /**
     * Application options for this game.
     */
    public OptionsManager appOptions;
    public Handler handler;
    /**
     * Non-null while a follow-up from onStateEntered is posted; while set, onStateEntered posts no
     * second one.
     */
    public Runnable pendingRunnable;
    /**
     * The tap and drag handlers only step an iterator over this list and make no call on its
     * elements.
     */
    public ArrayList listeners;

    public SoundPlayer soundPlayer;

    public CardGameView( Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        this.handler = new Handler();
        this.listeners = new ArrayList();

        setOnTouchListener(this);
        setWillNotDraw(false);

        this.frameCallback = new FrameCallback( this, 0);

        // The handlers' view field is assigned here directly, because their constructors keep
        // nothing.
        TapTouchHandler tapHandler = new TapTouchHandler( this);
        tapHandler.view = this;
        DragTouchHandler dragHandler = new DragTouchHandler( this);
        dragHandler.view = this;
        this.touchHandlers = new ArrayList<>();
        this.touchHandlers.add( tapHandler);
        this.touchHandlers.add( dragHandler);

        this.seatCountdowns = new SeatCountdowns(3);
        // onDraw casts this callback's receiver back to CardGameView to mark the seat and run the
        // automatic move.
        this.seatCountdowns.onTimeout = new SeatTimeoutCallback( this, 28);
    }

    @Override
    public void onActionEvent(ActionEvent event)
    {
    }

    /**
     * Throws when setAppOptions has not been called yet; onSizeChanged reads the card size option
     * through it.
     */
    public final OptionsManager requireAppOptions()
    {
        if ( appOptions == null) throw new IllegalStateException("CGView2D AppOptions have not been set");
        return appOptions;
    }

    public void attachGame( Game game, GameAction controller)
    {
        // Any earlier game is detached first, so the view is not left registered with an old
        // game's listeners.
        detachGame();

        this.game = game;

        this.controller = controller;
        game.actionListeners.add( this);
        this.game.observers.add( this);

        this.tableLayout = createTableLayout( game);
        // One pixel is taken off each dimension, matching onSizeChanged.
        this.tableLayout.setSize( getWidth() - 1, getHeight() - 1);
        this.tableLayout.setCenter( getWidth() / 2, getHeight() / 2);
        this.entityMap = tableLayout.layoutContext;

        // lay out once before enabling animation
        this.tableLayout.layout();
        this.tableLayout.setAnimated( true);

        // From here on, each card view animates later moves over 1000 ms.
        for ( CardView view: (Iterable<CardView>) this.entityMap.getViews()) {
            PointAnimator animator = view.animator;
            animator.duration = 1000L;
            animator.setInterpolator( 4);
        }

        if ( this.game.getActiveRound() != null) {
            // When a round is already running, the table is turned to that round's start player.
            this.tableLayout.currentSeat = this.game.getActiveRound().startPlayer;
            this.tableLayout.updateLayout();
        }

        this.tableLayout.attachRoot( this);

        this.activeSeat = this.game.getTable().getActivePlayer();
        if ( activeSeat == null) {
            // With no active player on the table, the first player is used, so the player list
            // must not be empty here.
            this.activeSeat = this.game.getTable().players.get(0);
        }

        this.tableLayout.setActiveSeat( activeSeat);
        this.onActiveSeatChanged(activeSeat);

        // Animation interval counters, one per player seat
        TableGroup table = this.tableLayout;
        // The delay factor is read once here. The countdowns are rebuilt from scratch, one per player
        // seat, so a reattach never keeps timers for old seats.
        float scale = getAnimationDelayFactor();
        seatCountdowns.countdowns.clear();
        for ( PlayerSeatView seatView: table.players) {
            SeatCountdown countdown = new SeatCountdown( seatCountdowns, seatView, scale);
            seatCountdowns.countdowns.add( countdown);
        }
    }

    /**
     * Subclasses build the table for the game; its layoutContext becomes entityMap.
     */
    public abstract TableGroup createTableLayout( Game game);

    public void onReset()
    {
    }

    @Override
    public void onStateChanged( State prevState, State newState)
    {
        // Needs tableLayout, so the game must have been attached through attachGame.
        postInvalidateOnAnimation();
        tableLayout.updateLayout();
    }

    @Override
    public void onActiveSeatChanged(Seat seat)
    {
        // A repeated notice for the same seat changes nothing.
        if ( this.activeSeat == seat) return;
        this.activeSeat = seat;
        this.tableLayout.setActiveSeat( seat);
        // Highlights and timers are rebuilt from the current state's actions for the new seat; an
        // active round is required.
        State state = game.getActiveRound().state;
        this.onStateEntered( state, state.getActions());
        postInvalidateOnAnimation();
    }

    @Override
    public final void onRoundStarted(Round round) {
        // The table is laid out and reset before it is turned to the new round's start player.
        this.tableLayout.layout();
        this.tableLayout.reset();
        this.tableLayout.currentSeat = round.startPlayer;
        this.tableLayout.updateLayout();
    }

    /**
     * Applies a new state's action list to the table: seat highlights, one countdown per seat, the
     * hint view, lifted cards and one delayed follow-up.
     */
    @Override
    public final void onStateEntered(State state, List actions)
    {
        // Highlight every seat that has a pending action
        ArrayList<Seat> actingSeats = new ArrayList<>();
        for ( Action action: (List<Action>) actions) {
            if ( action.seat != null) actingSeats.add( action.seat);
        }
        for ( PlayerSeatView playerView: tableLayout.players) {
            // A seat with no action in the list loses any earlier highlight.
            playerView.highlighted = actingSeats.contains( playerView.seat);
        }

        // Setup timers to run the received actions
        for ( SeatCountdown countdown: seatCountdowns.countdowns) {
            // Find actions that apply to this seat
            ArrayList<Action> seatActions = new ArrayList<>();
            for ( Action action: (List<Action>) actions) {
                // Seats are compared by identity, so only the same Seat instance matches.
                if ( action.seat != countdown.seatView.seat) continue;
                seatActions.add( action);
            }

            // The countdown's actions are replaced rather than merged; a timeout later chooses its
            // move from this list.
            countdown.actions.clear();
            countdown.actions.addAll(seatActions);

            // Recalculate timing
            long interval = 0;
            // interval ends as the largest scaled delay among non-interactive actions, and
            // interactive ones never raise it. With scale 0.5, a non-interactive action of 1600 ms
            // and an interactive one of 4000 ms give 800.
            for ( Action action: seatActions) {
                long delay = (long) ( countdown.scale * action.delayMillis);
                if ( delay <= interval) continue;
                if ( !action.isInteractive()) interval = delay;
            }

            if ( interval == 0) {
                // Set as finished, no animation within period
                countdown.actions.clear();
                countdown.startTime = 0;
                countdown.endTime = 0;
                countdown.finished = true;
                continue;
            }

            // A running timer keeps its start time, and the end time only ever grows, so a new
            // batch can extend a countdown but never shorten it. For example, a timer started at
            // 10000 with end 10800 still ends at 10800 after a new interval of 500. A timer that
            // has run out starts again.
            if ( countdown.startTime == 0 || countdown.finished) {
                countdown.startTime = SystemClock.uptimeMillis();
                countdown.finished = false;
            }
            countdown.endTime = Math.max( countdown.endTime, countdown.startTime + interval);
        }

        // Display visual information about the action (if any)
        if ( this.tableLayout.getTableInfo() != null) {
            // The default createHintView returns null, which empties the info area.
            View hintView = createHintView( state);
            this.tableLayout.getTableInfo().setChild( hintView);
        }

        // Other hints
        if ( this.cardAccentuator != null) {
            // Lift cards that can be moved by a human player
            for ( CardMoveAction move: (ArrayList<CardMoveAction>) GameUtils.filterCardMoves(actions)) {
                if ( !move.seat.isHuman()) continue;
                for ( Card card: move.sources) {
                    CardView cardView = entityMap.getViewFor(card);
                    cardView.animator.duration = 500L;
                    // A card 120 px tall is lifted 20 px upwards.
                    float lift = -cardView.getHeight() / 6.0F;
                    // The offset is stored even for a locked card, which then skips the animation.
                    PointF offset = cardView.accentOffset;
                    offset.x = 0.0F;
                    offset.y = lift;
                    if ( !cardView.locked) cardView.animator.setOffset( 0.0F, lift);
                }
            }
        }

        // Schedule a single delayed follow-up
        if ( this.pendingRunnable == null) {
            // With a delay factor of 1 the follow-up runs after 300 ms.
            long delay = (long)( getAnimationDelayFactor() * 300f);
            this.pendingRunnable = new FrameCallback( this, 2);
            this.handler.postDelayed( pendingRunnable, delay);
        }
    }

    public abstract TableRenderContext createRenderer();

    /**
     * Subclasses may return a view that describes the state; null leaves the table info empty.
     */
    public View createHintView( State state) {
        return null;
    }

    /**
     * Shows a call of a seat (take, pass, announces...); the table alone shows none.
     */
    public void showAnnouncement( StepPacket move) {
    }

    /**
     * Both guards let this run before any game or layout exists, as it does on the first
     * attachGame.
     */
    public final void detachGame()
    {
        if ( this.game != null) {
            this.game.actionListeners.remove( this);
            this.game.observers.remove( this);
        }

        if ( this.tableLayout != null) {
            this.tableLayout.detachRoot( this);
        }
    }

    /**
     * Undoes the hints of onStateEntered once an action starts: lowers lifted cards for a card
     * move, clears the hint when a human seat acts, and stops the acting seat's countdown so
     * onDraw does not fire its timeout.
     */
    @Override
    public final void onActionStarted(Action action) {
        if ( action instanceof CardMoveAction &&  cardAccentuator != null) {
            // Lower all lifted cards again
            for ( Entity view: (Iterable<Entity>) entityMap.getViews()) {
                CardView cardView = (CardView) view;
                // Pile views share the map; only cards are lowered.
                if ( !(cardView.data instanceof Card)) continue;
                Card card = (Card) cardView.data;
                PointAnimator animator = cardView.animator;
                animator.duration = 500L;
                PointF offset = cardView.accentOffset;
                offset.x = 0.0F;
                offset.y = 0.0F;
                // A locked card keeps the cleared offset without animating.
                if ( !cardView.locked) animator.setOffset( 0.0F, 0.0F);
            }
        }

        if ( tableLayout.getTableInfo() != null && action.seat != null && action.seat.isHuman()) {
            tableLayout.getTableInfo().setChild( null);
        }

        // Stop the timers of the acting seat
        Seat actingSeat = action.seat;
        for ( SeatCountdown countdown: seatCountdowns.countdowns) {
            // Matched on the seat view's data rather than its seat field.
            if ( countdown.seatView.data == actingSeat) {
                countdown.actions.clear();
                countdown.startTime = 0;
                countdown.endTime = 0;
                countdown.finished = true;
            }
        }
    }

    @Override
    public final void onParamChanged( String key, String value)
    {
    }

    @Override
    public final void onAfkChanged( Seat seat, boolean state)
    {
    }

    public final int getPlayDirection()
    {
        // A missing option or a zero value selects direction 1; any other value selects direction 2.
        Option directionOption = appOptions.getOption( 301);
        boolean otherDirection = directionOption != null && ( int) directionOption.getValue() != 0;
        return otherDirection ? 2 : 1;
    }

    public void setAppOptions(OptionsManager appOptions) {
        this.appOptions = appOptions;
    }

    public void setCardAccentuator(CardAccentuator cardAccentuator) {
        this.cardAccentuator = cardAccentuator;
    }

    public void setHighlightDropDestinations(boolean highlightDropDestinations) {
        this.highlightDropDestinations = highlightDropDestinations;
    }

    public void setTimeoutEnabled( boolean timeoutEnabled) {
        // When disabled, onDraw neither updates countdown progress nor fires timeouts.
        this.seatCountdowns.enabled = timeoutEnabled;
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if ( this.renderer == null) return;

        // When the renderer does not exist yet, onDraw registers the callback as it creates the
        // renderer.
        if ( this.frameCallback != null) renderer.frameCallbacks.add( frameCallback);
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if ( this.renderer == null) return;

        renderer.frameCallbacks.remove( frameCallback);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // no layout when not yet attached to game
        if ( this.tableLayout == null) return;

        // Scale the table by the card size option
        int cardSize = (int) requireAppOptions().getOption(104).getValue();
        // Card size 0 gives a zoom of 5/6, 2 gives 1.2, and any other value 1.0.
        double zoom;
        switch (cardSize) {
            case 0: zoom = 0.8333333333333334; break;
            case 2: zoom = 1.2; break;
            default: zoom = 1.0; break;
        }

        this.tableLayout.setTableScale(zoom);

        // Setup bounds for layout
        int centerX = width / 2;
        int centerY = height / 2;

        // Animation is off around the relayout so cards jump to the new size instead of sliding,
        // then it is turned back on.
        tableLayout.setAnimated(false);
        tableLayout.setSize(width - 1, height - 1);
        tableLayout.setCenter(centerX, centerY);
        tableLayout.updateLayout();
        tableLayout.setAnimated(true);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Touches before a game is attached are not consumed.
        if ( this.tableLayout == null) return false;

        PointF point = this.touchPoint;
        point.set( event.getX(), event.getY());

        // The point is turned into table space first and written back into the event, so the hit
        // tests and every handler see table coordinates.
        this.tableLayout.toTableSpace( point);
        event.setLocation( point.x, point.y);

        Entity cardView = tableLayout.hitTest( event.getX(), event.getY());
        // A touch over empty space still counts as consumed for move and up, but a down there is
        // refused, so no gesture starts on empty table.
        boolean modified = cardView == null;
        if (modified && event.getAction() == MotionEvent.ACTION_DOWN) return false;

        // Every handler receives the event; any of them may claim it
        for ( TouchHandler touchHandler: touchHandlers) {
            // Move and up are hit-tested at the touch point shifted by the handler's offset,
            // falling back to the unshifted hit; a down always uses the entity under the finger.
            PointF offset = touchHandler.getOffset();
            Entity subCardView = tableLayout.hitTest(event.getX() + offset.x, event.getY() + offset.y);
            if (subCardView == null) subCardView = cardView;

            boolean intercepted;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    intercepted = touchHandler.onDown(event, cardView);
                    break;
                case MotionEvent.ACTION_MOVE:
                    intercepted = touchHandler.onMove(event, subCardView);
                    break;
                // A cancel ends a drag as an up over nothing does: the card goes back.
                case MotionEvent.ACTION_CANCEL:
                    intercepted = touchHandler.onUp(event, null);
                    break;
                case MotionEvent.ACTION_UP:
                    intercepted = touchHandler.onUp(event, subCardView);
                    // Every up schedules a redraw, whatever the handler returns.
                    this.postInvalidateOnAnimation();
                    break;
                // Other actions reach no handler.
                default:
                    continue;
            }

            if ( intercepted) {
                modified = true;
            }
        }

        if ( modified) postInvalidateOnAnimation();
        // Under Android's touch rules, a listener that does not consume ACTION_DOWN receives no
        // further events of that gesture.
        return modified;
    }

    /**
     * Child views are positioned by tableLayout, not by the ViewGroup layout pass.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Nothing is drawn before a game and its layout are attached.
        if ( game == null || this.tableLayout == null) return;

        // Evaluate and update players
        seatCountdowns.running = false;
        if ( seatCountdowns.enabled) {
            for ( SeatCountdown countdown: this.seatCountdowns.countdowns) {
                PlayerSeatView seatView = countdown.seatView;

                // Calculate linear position at -> swapTime
                float pos = countdown.startTime == 0l || countdown.endTime == 0l
                    ? 0
                    : ( float) (SystemClock.uptimeMillis() - countdown.startTime) / ( countdown.endTime - countdown.startTime)
                    ;
                if ( pos > 1f) {
                    // finished makes the timeout fire once per countdown run.
                    if (!countdown.finished) {
                        countdown.finished = true;
                        // Time is up: the seat is marked and an automatically chosen action is executed
                        SeatTimeoutCallback callback = countdown.owner.onTimeout;
                        if ( callback != null) {
                            Seat seat = countdown.seatView.seat;
                            ArrayList seatActions = countdown.actions;
                            CardGameView gameView = (CardGameView) callback.receiver;
                            // The seat is marked afk before its move is chosen; the move chooser
                            // is created on first need and kept on the game.
                            gameView.controller.setAfk( seat, true);
                            Game timedGame = gameView.game;
                            if ( timedGame.moveChooser == null) {
                                timedGame.moveChooser = GameFactory.createMoveChooser();
                            }
                            // The move is picked only among this seat's actions from the last
                            // state; a null choice executes nothing.
                            Action autoAction = timedGame.moveChooser.chooseMove( seat, seatActions);
                            if ( autoAction != null) {
                                try {
                                    gameView.controller.execute( autoAction);
                                } catch ( IllegalMoveException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    pos = 1f;
                }

                seatView.progress = Math.min( 1f, Math.max( 0f, pos));
                // running stays false only when every countdown reads 0.
                seatCountdowns.running |= pos > 0f;
            }
        }

        TableGroup table = this.tableLayout;
        if ( renderer == null) {
            this.renderer = createRenderer();
            if ( frameCallback != null) renderer.frameCallbacks.add( frameCallback);
        }

        DrawContext context = this.renderer;
        // Layers 0 to 7 are drawn in order, so later layers cover earlier ones.
        for ( int layer = 0; layer <= 7; layer++) {
            table.render( canvas, context, layer);
        }

        // Keep redrawing while anything is still animating
        if ( this.tableLayout.hasActiveChild() || seatCountdowns.running) {
            this.postInvalidateOnAnimation();
        }
    }

    /**
     * Animates a card view into a pile view, or only logs when either has no view.
     */
    public final void moveCard( Card card, Pile pile, ActionPacket packet)
    {
        CardView cardView = entityMap.getViewFor(card);
        GroupNode pileView = (GroupNode) entityMap.getViewFor(pile);
        if ( cardView == null || pileView == null) {
            Log.i("Event", "Move card cannot fetch entities for card or stack");
            return;
        }

        PointAnimator animator = cardView.animator;
        animator.animating = true;
        // The old parent is kept before the view is reparented into the pile.
        cardView.savedParent = cardView.parent;

        // With a delay factor of 0.5, a packet of 400 ms animates for 200 ms.
        long duration = (long) ( getAnimationDelayFactor() * packet.durationMillis);
        animator.duration = duration;
        animator.setInterpolator( packet.interpolator);

        // A Side packet inserts the card at its index; any other packet appends it.
        if ( packet instanceof Side) {
            pileView.addChildAt( cardView, ((Side) packet).index);
        } else {
            pileView.attachChild( cardView, null, true);
        }

        postInvalidateOnAnimation();

        // Trigger sound if enabled
        if ( (boolean) appOptions.getOption( 501).getValue()) {
            if ( soundPlayer == null) soundPlayer = new SoundPlayer( getContext());
            SoundPlayer player = soundPlayer;
            int soundId = player.soundId;
            // A negative sound id plays nothing.
            if ( soundId >= 0) {
                player.soundPool.play( soundId, 1.0F, 1.0F, 0, 0, 1.0F);
            }
        }
    }

    public final void postActionDelayed( ActionPacket actionToQueue)
    {
        // The packet's beforeMillis is scaled by the delay factor, as for card animations.
        long delay = (long) ( getAnimationDelayFactor() * actionToQueue.beforeMillis);
        handler.postDelayed( new ActionRunnable( this, actionToQueue, 0), delay);
    }

    /**
     * Shortens animation time as actions queue up and by the game's speed parameter. The pending
     * count is clamped to 1..5, so the modifier falls from 1.0 to 0.5; with 3 pending and speed
     * "2.0" the factor is 0.75 / 2 = 0.375.
     */
    public final float getAnimationDelayFactor()
    {
        float pendingActions = Math.max( 1, Math.min( 5, controller.getPendingCount()));
        float modifier = -0.125f * pendingActions + 1.125f;

        float gameSpeed = 1;
        try {
            // A missing speed parameter is read as "1.0".
            gameSpeed = Float.parseFloat( game.getParam("speed", "1.0"));
        } catch ( NumberFormatException e) {
            // not a number, keep the default speed
        }

        return 1f / gameSpeed * modifier;
    }
}
