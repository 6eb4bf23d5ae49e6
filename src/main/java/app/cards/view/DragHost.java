package app.cards.view;

/**
 * The view that a DragTouchHandler works for; CardGameView is the one kind.
 */
public interface DragHost {
}
