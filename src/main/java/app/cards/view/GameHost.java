package app.cards.view;

/**
 * The view that a TapTouchHandler works for; CardGameView is the one kind.
 */
public interface GameHost {
}
