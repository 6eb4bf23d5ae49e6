package cards;

/**
 * Adds moveAllTo2, which moves cards the same way moveAllTo does.
 */
public final class Stack extends Pile {
	public final void moveAllTo2(Pile pile) {
		while (this.cards.size() > 0 && pile != this) {
			Card firstCard = this.cards.remove(0);
			firstCard.moveToPile(pile, -1);
		}
	}
}
