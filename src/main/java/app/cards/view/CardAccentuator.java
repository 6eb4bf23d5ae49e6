package app.cards.view;

/**
 * Marks that the cards a human may play are lifted in the hand; a null one turns that off.
 */
public interface CardAccentuator {
}
