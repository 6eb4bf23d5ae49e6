/*
 * Drags a card from one pile onto another. onDown climbs from the pressed entity to the nearest
 * card that an action accepts for the active seat, and stores the grab offset. onMove starts the
 * drag only after the touch moves more than 20 units, optionally links the piles the card may land
 * on, moves the view into any accepting pile it hovers over and follows the finger. onUp executes
 * the first action that accepts the card, pile and drop index, or puts the card back; draggedCard
 * is set only while a drag is running.
 */
package app.cards.view;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import cards.Card;
import cards.Pile;
import errors.IllegalMoveException;
import game.Action;
import game.CardMoveAction;
import game.GameUtils;
import game.State;
import layout.Entity;
import app.carousel.layout.CardView;
import app.carousel.layout.GroupNode;

public final class DragTouchHandler implements TouchHandler
{
    /**
     * Last touch point; onMove moves the card by the distance from here and then updates it.
     */
    public final PointF pressPoint = new PointF();
    /**
     * Touch point at press time, used only for the drag threshold.
     */
    public final PointF dragStartPoint = new PointF();
    /**
     * Entity position minus touch point; onTouch shifts its hit tests by this while a drag runs.
     */
    public final PointF dragOffset = new PointF();
    public DragHost view;
    /**
     * Candidate chosen on down; it becomes draggedCard once the move passes the threshold.
     */
    public Entity dragged;
    /**
     * Parent of the candidate at press time, where the card goes back on release. The locals named
     * dropStack in onMove and onUp shadow it.
     */
    public GroupNode dropStack;
    /**
     * A new down is refused while this is set.
     */
    public Entity draggedCard;

    /**
     * The host view is assigned through the view field, not here.
     */
    public DragTouchHandler( CardGameView gameView) {
    }

    @Override
    public final PointF getOffset() {
        return dragOffset;
    }

    @Override
    public final boolean onDown( MotionEvent event, Entity pressedCardView)
    {
        if ( view == null) return false;

        if ( this.draggedCard != null) {
            Log.d("DragDrop", "New drag canceled, there is already a drag and drop ongoing.");
            return false;
        }

        pressPoint.set( event.getX(), event.getY());

        // Step up the hierarchy until an entity that may be dragged is found
        Entity tappedItem = pressedCardView;
        // Climbs through parents until an entity whose model is a card has an action accepting it
        // for the active seat, with no pile and index -1; if the game is not ready, nothing
        // qualifies and the climb runs out at null.
        CARDLOOP: while ( true) {
            if ( tappedItem != null) {
                CardGameView gameView = (CardGameView) this.view;
                if ( gameView.game.ready) {
                    Object model = gameView.entityMap.getModel(tappedItem);
                    if ( model instanceof Card) {
                        State state = gameView.game.getActiveRound().state;
                        Card card = (Card) model;
                        for ( Action action: state.getActions()) {
                            if ( !action.canDropOn( gameView.activeSeat, card, null, -1)) continue;
                            // This action matches the card, the item can be dragged
                            break CARDLOOP;
                        }
                    }
                }
            }

            if ( tappedItem == null) break;
            tappedItem = tappedItem.parent;
        }

        if ( tappedItem == null) {
            this.dragged = null;
            return false;
        }

        this.dragged = tappedItem;

        // Store press points for move
        dragStartPoint.set( event.getX(), event.getY());
        // Remembered so a release over no accepting pile can put the card back.
        this.dropStack = dragged.parent;

        // Store the offset between the tap point and the entity position
        tappedItem.getPosition();
        // The offset is position minus touch. An entity at 100,200 pressed at 130,240 gives
        // -30,-40, so onTouch probes at the entity's own position while dragging. Touches are in
        // table space, so the entity's position is taken there too.
        dragOffset.set(((CardView) tappedItem).getCenter());
        dragOffset.x -= event.getX();
        dragOffset.y -= event.getY();

        // The down is claimed even though the drag is not confirmed yet.
        return true;
    }

    @Override
    public final boolean onMove(MotionEvent event, Entity pressedCardView)
    {
        if ( view == null || dragged == null) return false;

        // Check whether we are drag and dropping
        if ( draggedCard == null) {
            // Distances are in table space: a move of 12 by 16 (exactly 20) starts no drag, 15 by
            // 16 (about 21.9) does.
            double distance = Math.sqrt( Math.pow( event.getX() - dragStartPoint.x, 2) + Math.pow( event.getY() - dragStartPoint.y, 2));
            boolean dragConfirmed = distance > 2d * 10d;

            if ( !dragConfirmed) return false;

            draggedCard = dragged;
            draggedCard.released = false;

            CardGameView gameView = (CardGameView) this.view;
            Object model = gameView.entityMap.getModel(draggedCard);
            if ( model instanceof Card) {
                draggedCard.savedParent = draggedCard.parent;
                draggedCard.stackMode = draggedCard.isInStack()
                    ? 2
                    : 1
                ;

                // Optionally mark every pile the card may be dropped on
                if ( gameView.highlightDropDestinations) {
                    Card card = (Card) model;
                    ArrayList views = new ArrayList();
                    for ( CardMoveAction action: (ArrayList<CardMoveAction>) GameUtils.filterCardMoves( gameView.game.getActiveRound().state.getActions())) {
                        if ( !action.sources.contains(card)) continue;
                        for ( Pile dest: action.destinations) {
                            Entity view = gameView.entityMap.getViewFor(dest);
                            if ( view != null) views.add( view);
                        }
                    }
                    // Without highlighting, null is passed so no piles are linked.
                    draggedCard.setLinked(views);
                } else {
                    draggedCard.setLinked( null);
                }
            }
        }

        // Find possible drop point
        GroupNode dropStack = findDropStack(pressedCardView);
        // Hovering over an accepting pile moves the card view into it at its current position, so
        // a drop index can be read on release.
        if ( dropStack != null) {
            // Hover over a pile that accepts the card
            dropStack.attachChild( (CardView) draggedCard, draggedCard.getPosition(), true);
        }

        // Drag view over
        PointF location = draggedCard.getPosition();
        // The card moves by the distance since the previous event, not since the press.
        location.x += event.getX() - pressPoint.x;
        location.y += event.getY() - pressPoint.y;
        draggedCard.setPosition( location);
        pressPoint.set( event.getX(), event.getY());
        return true;
    }

    @Override
    public final boolean onUp(MotionEvent event, Entity pressedCardView)
    {
        if ( view == null || draggedCard == null) return false;

        // Check for possible drop point
        GroupNode dropStack = findDropStack(pressedCardView);
        // The index is read while the card may still sit in the hovered pile from onMove; indexOf
        // gives -1 when it is not there.
        int dropIndex = dropStack != null ? dropStack.children.indexOf( this.draggedCard) : -1;
        if ( dropStack != null) {
            // The card view goes back under the pile it was lifted from before any action runs.
            this.dropStack.attachChild( (CardView) this.draggedCard, null, false);

            DragHost view = this.view;
            Entity child = draggedCard;

            CARDLOOP: while ( true) {
                CardGameView gameView = (CardGameView) view;
                if (gameView.game.ready) {
                    Object model = gameView.entityMap.getModel(child);
                    Object dropTarget = gameView.entityMap.getModel(dropStack);
                    // When the card or pile check fails, the loop ends without executing anything.
                    if ( !(model instanceof Card && dropTarget instanceof Pile)) break;

                    // A card was dropped on a pile
                    child.stackMode = 0;
                    child.refreshLayer();

                    // Registered interaction listeners have no call here; the move goes on
                    Iterator iterator = gameView.listeners.iterator();
                    if ( iterator.hasNext()) {
                        iterator.next();
                    }

                    State state = gameView.game.getActiveRound().state;
                    Card card = (Card) model;
                    Pile pile = (Pile) dropTarget;
                    // The first action accepting the card, pile and index is executed; a refused
                    // one is only logged and no further action is tried.
                    for ( Action action: state.getActions()) {
                        if ( !action.canDropOn( gameView.activeSeat, card, pile, dropIndex)) continue;

                        try {
                            gameView.controller.execute(action);
                        } catch (IllegalMoveException e) {
                            Log.w("Action", "Action not allowed");
                        }
                        break CARDLOOP;
                    }
                }

                break;
            }
        } else {
            // With no accepting pile under the finger, the card is added back to its starting
            // pile.
            this.dropStack.addChild( (CardView) draggedCard);

            DragHost view = this.view;
            Entity child = draggedCard;

            CardGameView gameView = (CardGameView) view;
            Object model = gameView.entityMap.getModel(child);
            if ( model instanceof Card) {
                child.stackMode = 0;
                child.refreshLayer();
            }
        }

        // Signal the card released
        draggedCard.released = true;

        // Release all references
        draggedCard = null;
        dragged = null;

        dragOffset.set(0f, 0f);
        // Always false, so the release itself does not mark the touch consumed.
        return false;
    }

    /**
     * Climbs from the hovered entity through its parents and returns the first group node, other
     * than the dragged card, whose model is a pile that some action lets the dragged card drop on
     * for the active seat at index -1; null when none does or the game is not ready.
     */
    public final GroupNode findDropStack( Entity pressedCardView)
    {
        // Find the first pile entity that the dragged card may drop on
        Entity collider = pressedCardView;

        // Can return null !
        while ( true) {
            DROPTEST: if ( collider != draggedCard && collider instanceof GroupNode) {
                GroupNode dropStack = (GroupNode) collider;
                CardGameView gameView = (CardGameView) view;
                if ( gameView.game.ready) {
                    Object model = gameView.entityMap.getModel(draggedCard);
                    Object dropTarget = gameView.entityMap.getModel(dropStack);
                    if ( !(model instanceof Card && dropTarget instanceof Pile)) break DROPTEST;

                    State state = gameView.game.getActiveRound().state;
                    Card card = (Card) model;
                    Pile pile= (Pile) dropTarget;
                    for ( Action action: state.getActions()) {
                        if ( !action.canDropOn( gameView.activeSeat, card, pile, -1)) continue;
                        return dropStack;
                    }
                }
            }

            if ( collider == null) break;
            collider = collider.parent;
        }
        return null;
    }
}
