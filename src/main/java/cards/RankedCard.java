/*
 * Playing card whose text form is the suit letter, a dash and the rank, such as "H-12", or "Joker"
 * when the rank is 0. readFrom parses that same form back.
 */
package cards;

import app.bridge.GameFactory;
import game.Game;
import storage.Reader;
import util.StringUtils;

public final class RankedCard extends Card {
	public int rank;
	public Suit suit;

	public RankedCard(int rank, Suit suit) {
		this.rank = rank;
		this.suit = suit;
	}

	@Override
	public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
		this.id = (int) reader.get("id");
		String text = StringUtils.asString(reader.get("v"));
		if (text.equals("Joker")) {
			// A joker keeps its previous suit; only the rank is set.
			this.rank = 0;
			return true;
		}
		char suitChar = text.charAt(0);
		// The rank is read after the dash, so "C-10" gives 10.
		String rankStr = text.substring(2);
		int rank = Integer.parseInt(rankStr);
		if (suitChar == 'H') {
			this.suit = Suit.HEART;
			this.rank = rank;
		} else if (suitChar == 'D') {
			this.suit = Suit.DIAMOND;
			this.rank = rank;
		} else if (suitChar == 'S') {
			this.suit = Suit.SPADE;
			this.rank = rank;
		} else {
			if (suitChar != 'C') {
				// An unknown suit letter returns false before the suit or rank changes, but the id
				// has already been read.
				return false;
			}
			this.suit = Suit.CLUBS;
			this.rank = rank;
		}
		return true;
	}

	public final int getValue() {
		// Rank 1 counts as 14; every other rank counts as its own number.
		return this.rank == 1 ? 14 : this.rank;
	}

	@Override
	public final String toString() {
		boolean isJoker = false;
		if (this.rank == 0) {
			isJoker = true;
		}

		if (isJoker) {
			return "Joker";
		} else {
			String suitName;
			switch (this.suit) {
				case CLUBS:
					suitName = "C";
					break;
				case DIAMOND:
					suitName = "D";
					break;
				case HEART:
					suitName = "H";
					break;
				case SPADE:
					suitName = "S";
					break;
				default:
					suitName = "?";
			}
			return suitName + "-" + rank;
		}
	}
}
