/*
 * Base card whose id comes from a shared static counter, so every new card gets the next number.
 * Ordering and equality both compare that id alone. moveToPile takes the card out of its old
 * pile's list, inserts it into the new pile, and records the new owner.
 */
package cards;

import storage.OptionsStorage;
import storage.Writer;

public abstract class Card implements OptionsStorage, Comparable {
	public static int nextId;
	public int id;
	public Pile pile;

	public Card() {
		this.id = nextId++;
	}

	/**
	 * Stores the id, plus the toString form under "v", which RankedCard.readFrom parses back.
	 */
	@Override
	public final void writeTo(Writer writer) {
		writer.key = "id";
		writer.write(this.id);
		writer.key = "v";
		String v = toString();
		writer.write(v);
	}

	public final void moveToPile(Pile newPile, int index) {
		// A null pile is ignored and the card stays where it was.
		if (newPile == null) return;
		if (this.pile != null) {
			this.pile.cards.remove(this);
		}
		newPile.insert(this, index);
		this.pile = newPile;
	}

	@Override
	public final int compareTo(Object other) {
		Card otherCard = (Card) other;
		return Integer.compare(this.id, otherCard.id);
	}

	@Override
	public final boolean equals(Object other) {
		boolean equal;
		try {
			Card otherCard = (Card) other;
			equal = this.id == otherCard.id;
		} catch (Exception ignored) {
			equal = false;
		}
		return equal;
	}
}
