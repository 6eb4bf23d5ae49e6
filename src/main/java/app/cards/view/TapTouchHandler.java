/*
 * Plays a card by tapping it. onDown remembers the pressed entity and claims the touch when some
 * action of the current state accepts that card for the active seat. onUp acts only when the
 * release hits the same entity and executes the first accepting action, trying the next one when
 * an action is refused.
 */
package app.cards.view;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Iterator;

import cards.Card;
import errors.IllegalMoveException;
import game.Action;
import game.State;
import layout.Entity;

public final class TapTouchHandler implements TouchHandler
{
    /**
     * Never written, so the hit-test shift it supplies stays 0,0 and onTouch probes at the touch
     * itself.
     */
    public final PointF touchPoint = new PointF();
    public GameHost view;
    /**
     * Entity pressed on down; onUp compares the release target against it by identity.
     */
    public Entity targetCard;

    public TapTouchHandler( CardGameView gameView) {
    }

    @Override
    public final PointF getOffset() {
        return touchPoint;
    }

    @Override
    public final boolean onDown( MotionEvent event, Entity cardView)
    {
        if ( view == null) return false;
        // Stored even when the down is not claimed.
        this.targetCard = cardView;

        CardGameView gameView = (CardGameView) this.view;
        boolean handled = false;
        CHECK: if ( gameView.game.ready) {
            Object model = gameView.entityMap.getModel(cardView);
            if ( model instanceof Card) {
                // The tap counts when an action accepts this card
                State state = gameView.game.getActiveRound().state;
                for ( Action action: state.getActions()) {
                    // Asked without a pile, unlike the drag handler's checks.
                    if ( !action.canDrop( gameView.activeSeat, (Card) model)) continue;
                    handled = true;
                    break CHECK;
                }
            }
        }
        return handled;
    }

    @Override
    public final boolean onMove(MotionEvent event, Entity view) {
        // Taps do not track movement
        return false;
    }

    @Override
    public final boolean onUp(MotionEvent event, Entity cardView)
    {
        // A release over another entity does nothing.
        if ( this.view == null || this.targetCard == null || this.targetCard != cardView) return false;

        CardGameView gameView = (CardGameView) this.view;
        if ( gameView.game.ready) {
            Object model = gameView.entityMap.getModel(cardView);
            if ( model instanceof Card) {
                // Registered interaction listeners have no call here; the move goes on
                Iterator iterator = gameView.listeners.iterator();
                if ( iterator.hasNext()) {
                    iterator.next();
                }

                State state = gameView.game.getActiveRound().state;
                Card card = (Card) model;
                // Actions are tried in order; a refused one is logged and the next is tried, and
                // the first that executes returns true.
                for ( Action action: state.getActions()) {
                    if ( !action.canDrop( gameView.activeSeat, card)) continue;

                    try {
                        gameView.controller.execute(action);
                        return true;
                    } catch (IllegalMoveException e) {
                        Log.w("Action", "Action not allowed");
                    }
                }
            }
        }
        // Also reached when no action fits or the game is not ready, so the release still reports
        // the touch as handled.
        return true;
    }
}
