package cards;

/**
 * A pile that holds a packet of cards.
 */
public final class Stack extends Pile {
}
