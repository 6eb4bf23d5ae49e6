/*
 * Offers one seat a move of one of several source cards onto one of several destination piles.
 * canDrop and canDropOn test a proposed move, and on success they store it in playedCard,
 * playedDestination and playedPos. The candidate lists and the stored move are saved and restored
 * through Reader and Writer, with cards and piles resolved by id on the table. copyFrom carries
 * over only the stored move, not the candidate lists.
 */
package game;

import app.bridge.GameFactory;
import cards.Card;
import cards.Pile;
import java.util.ArrayList;
import storage.Reader;
import storage.Writer;
import util.StringUtils;

@SuppressWarnings("unchecked")
public abstract class CardMoveAction extends Action {

    public final ArrayList<Card> sources = new ArrayList();
	public final ArrayList<Pile> destinations = new ArrayList();
	/**
	 * When set, canDropOn also accepts the pile that the card already lies in.
	 */
	public boolean sameDestination;

    public Card playedCard;
	public Pile playedDestination;
	/**
	 * A value of -1 means no position was chosen; canDrop always stores -1.
	 */
	public int playedPos;

	/**
	 * This constructor leaves the seat null and sameDestination at its default of false.
	 */
	public CardMoveAction(State state) {
		super(state, null);
		playedPos = -1;
	}

	public CardMoveAction(State state, Seat seat) {
		super(state, seat);
		sameDestination = false;
		playedPos = -1;
    }

	@Override
	public boolean readFrom(Reader reader, GameFactory builder, Game parent) {
		sources.clear();
		for (Reader sourceReader : (Iterable<Reader>) reader.getChildren("sources")) {
			int cardId = (int) sourceReader.get("id");
			// The v value is used only to build the error message.
			String cardStr = StringUtils.asString(sourceReader.get("v"));
			Card card = getTable().findCard(cardId);
			if (card == null) {
				throw new RuntimeException("Card not found " + cardStr);
			}
			sources.add(card);
		}

		destinations.clear();
		for (Reader destinationReader : (Iterable<Reader>) reader.getChildren("destinations")) {
			int pileId = (int) destinationReader.getValue();
			Pile pile = getTable().findPile(pileId);
			if (pile == null) {
				throw new RuntimeException("CardStack not found " + pileId);
			}
			destinations.add(pile);
		}
		this.sameDestination = (boolean) reader.get("sameDestination");

        if (reader.has("playedCard")) {
            // Unlike a source card, a played card that is not found is left null without an error.
            int playedCardId = (int) reader.getChild("playedCard").get("id");
            this.playedCard = getTable().findCard(playedCardId);
        }

        if (reader.has("playedDestination")) {
            int pileId = (int) reader.get("playedDestination");
            this.playedDestination = getTable().findPile(pileId);
        }

        // The position is reset to -1 first, so a record without playedPos does not keep an older
        // value.
        this.playedPos = -1;
        if (reader.has("playedPos")) {
            this.playedPos = (int) reader.get("playedPos");
        }

		// The seat is resolved last, after both lists are read.
		super.readFrom(reader, builder, parent);
		return false;
	}

	@Override
	public void writeTo(Writer writer) {
		super.writeTo(writer);

		writer.key = "sources";
		// Sources are written as Card objects; readFrom reads an id and a v value from each child.
		writer.write(this.sources);

		// piles are written by id
		writer.key = "destinations";
		ArrayList ids = new ArrayList();
		for (Pile pile: this.destinations) {
			ids.add(pile.id);
        }
		writer.write(ids);

		writer.key = "sameDestination";
		writer.write(this.sameDestination);

		if (this.playedCard != null) {
			writer.key = "playedCard";
			writer.write(this.playedCard);
		}

		if (this.playedDestination != null) {
			writer.key = "playedDestination";
			writer.write(this.playedDestination.id);
		}

		writer.key = "playedPos";
		writer.write(this.playedPos);
	}

	@Override
	public final void copyFrom(Action other) {
        // Casting assumes the other action is a CardMoveAction; any other type throws
        // ClassCastException.
        CardMoveAction cardMoveOther = (CardMoveAction) other;
        playedCard = cardMoveOther.playedCard;
        playedDestination = cardMoveOther.playedDestination;
        playedPos = cardMoveOther.playedPos;
	}

	@Override
	public final boolean isSameAs(Action other) {
		if (!super.isSameAs(other))
			return false;
		CardMoveAction otherMove = (CardMoveAction) other;
		if (this.sources.size() != otherMove.sources.size())
			return false;
		if (this.destinations.size() != otherMove.destinations.size())
			return false;
		if (this.sameDestination != otherMove.sameDestination)
			return false;
		// every source card must also be a source of the other action
		ArrayList<Card> unmatchedCards = new ArrayList<Card>(this.sources);
		searchNext: while (unmatchedCards.size() > 0) {
			Card card = unmatchedCards.get(0);
			for (Card otherCard : otherMove.sources) {
				if (card.equals(otherCard)) {
					unmatchedCards.remove(0);
					continue searchNext;
				}
			}
			// Reached when a card has no match; the leftover card makes the method return false.
			break;
		}
		if (unmatchedCards.size() > 0)
			return false;
		ArrayList<Pile> unmatchedPiles = new ArrayList<Pile>(this.destinations);
		stackloop: while (unmatchedPiles.size() > 0) {
			Pile pile = unmatchedPiles.get(0);
			for (Pile otherPile : otherMove.destinations) {
				if (pile.equals(otherPile)) {
					unmatchedPiles.remove(0);
					continue stackloop;
				}
			}
			break;
		}
		return unmatchedPiles.size() <= 0;
	}

	@Override
	public final boolean canDrop(Seat seat, Card card) {
		boolean isThisSeat = this.seat == seat;
		if (!isThisSeat)
			return false;
		if (destinations.size() != 1)
			return false;
		boolean isSourceCard = sources.contains(card);
		if (!isSourceCard)
			return false;
		Pile dst = destinations.get(0);
		playedCard = card;
		playedDestination = dst;
		playedPos = -1;
		return true;
	}

	@Override
	public final boolean canDropOn(Seat seat, Card card, Pile pile, int pos) {
		boolean isThisSeat = this.seat == seat;
		if (!isThisSeat)
			return false;
		boolean isSourceCard = sources.contains(card);
		if (!isSourceCard)
			return false;
		// A null pile accepts any source card of this seat but records nothing.
		if (pile == null) {
			return true;
		}
		// Parsed as contains OR (sameDestination AND same pile as the card), so a listed
		// destination is accepted whatever sameDestination holds.
		boolean isDestinationPile = destinations.contains(pile)  ||  sameDestination && pile == card.pile;
		if (!isDestinationPile)
			return false;
		playedCard = card;
		playedDestination = pile;
		playedPos = pos;
		return true;
	}

}
