/*
 * Ordered list of cards with an id from a shared counter; the last element is the top. insert
 * keeps each card in the list at most once. readFrom rebuilds the list from stored children: it
 * reuses cards the table already knows by id and creates the rest.
 */
package cards;

import java.util.ArrayList;

import app.bridge.GameFactory;
import errors.EmptyPileException;
import game.Game;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

public class Pile implements OptionsStorage {
	/**
	 * Shared counter, so each new pile gets the next id until readFrom overwrites it.
	 */
	public static int nextId = 0;
	public int id;
	public ArrayList<Card> cards;

	public Pile() {
		this.id = nextId++;
		this.cards = new ArrayList<>();
	}

	@Override
	public boolean readFrom(Reader reader, GameFactory factory, Game game) {
		this.id = (int) reader.get("id");
		// The list is cleared first, so each stored child is added once, at its own position.
		this.cards.clear();
		int index = 0;
		Iterable<Reader> cardReaders = (Iterable<Reader>) reader.getChildren("cards");
		for (Reader cardReader : cardReaders) {
			int cardId = (int) cardReader.get("id");
			// A card the table already knows is refreshed in place. Otherwise a placeholder card,
			// rank 0 of hearts, is created and readInto overwrites its values.
			Card existingCard = game.getTable().findCard(cardId);
			if (existingCard == null) {
				Card newCard = new RankedCard(0, Suit.HEART);
				cardReader.readInto(newCard);
				newCard.moveToPile(this, index);
				if (this.cards.indexOf(newCard) != index) {
					this.cards.remove(newCard);
					this.cards.add(index, newCard);
				}
			} else {
				cardReader.readInto(existingCard);
				this.cards.add(index, existingCard);
			}
			++index;
		}
		return true;
	}

	@Override
	public void writeTo(Writer writer) {
		writer.key = "id";
		writer.write(this.id);
		writer.key = "cards";
		// Each card writes its id and text form, which RankedCard.readFrom reads back.
		writer.write(this.cards);
	}

	public final void addAll(ArrayList<Card> cardsToAdd) {
		for (Card card : cardsToAdd) {
			// Index -1 appends, so the cards keep their given order; a card already present moves
			// to the end.
			this.insert(card, -1);
		}
	}

	public final void insert(Card card, int index) {
		// Removal happens before the bounds check, so the index counts positions without the card.
		// For example, inserting A at 2 into [A, B, C] first leaves [B, C], and the result is [B,
		// C, A].
		if (this.cards.contains(card)) {
			this.cards.remove(card);
		}
		// An index from 0 to size inserts at that position; any other value, such as -1 or size +
		// 2, appends.
		if (index >= 0 && index <= this.cards.size()) {
			this.cards.add(index, card);
		} else {
			this.cards.add(card);
		}
	}

	public final Card findById(int id) {
		for (Card card : this.cards) {
			if (card.id == id) {
				return card;
			}
		}
		return null;
	}

	public final Card findByName(String name) {
		for (Card card : this.cards) {
			// Matches the text form, for example "H-12", and returns the first such card or null.
			if (card.toString().equals(name)) {
				return card;
			}
		}
		return null;
	}

	public final Card peekTop() throws EmptyPileException {
		if (this.cards.size() == 0) {
			throw new EmptyPileException();
		} else {
			// The top card is the last element; an empty pile throws instead of returning null.
			return this.cards.get(this.cards.size() - 1);
		}
	}

	/**
	 * Each move takes the head out of this list, so cards arrive at the target appended in their
	 * original order. A pile moved onto itself is left as it is.
	 */
	public final void moveAllTo(Pile targetPile) {
		while (this.cards.size() > 0 && targetPile != this) {
			Card firstCard = this.cards.remove(0);
			firstCard.moveToPile(targetPile, -1);
		}
	}

	@Override
	public final String toString() {
		// With seven cards, the result shows the ids and first five cards followed by " et 2
		// autres".
		String result = "   #" + this.id + " ";
		for (int i = 0; i < this.cards.size() && i < 5; ++i) {
			result += " " + this.cards.get(i).toString();
		}
		if (this.cards.size() > 5) {
			result += " et " + (this.cards.size() - 5) + " autres";
		}
		return result;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null) return false;
		// Compares ids only; null is unequal.
		Pile otherPile = (Pile) other;
		return this.id == otherPile.id;
	}
}
