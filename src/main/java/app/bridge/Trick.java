/*
 * Holds the cards of one trick in play order, starting with the lead seat, together with the rule
 * that chose each card. updateWinner computes the winner on demand by walking the seats from the
 * leader with the table's nextPlayer, and it caches the result against the trump suit and card
 * count. parse and writeTo store the leader under "first" and the reasons under "ia".
 */
package app.bridge;

import java.util.ArrayList;

import cards.Pile;
import cards.RankedCard;
import cards.Suit;
import game.Game;
import ai.PieceStore;
import rules.Geometry;
import storage.Reader;
import storage.Writer;

public final class Trick extends Pile {

	public final RoundState round;
	public PlayerSeat leadPlayer; // player who leads the trick
	public final ArrayList<PieceStore> reasons; // the rule that chose each card, null for none
	public RankedCard winningCard;
	public PlayerSeat winner;
	public Suit trumpSuit;
	public int cardCount;
	public int cachedPoints = -1;
	
	public Trick(RoundState round, Pile pile) {
		this.round = round;
		final ArrayList<Trick> tricks = round.tricks;
		// The first trick of a round is led by the dealer, and every later trick is led by the
		// previous trick's winner, so that winner is computed first under the round's trump.
		if (tricks.size() == 0) {
			leadPlayer = round.getDealer();
		} else {
			final Trick lastTrick = tricks.get((tricks.size() - 1));
			lastTrick.updateWinner(round.trumpColor);
			leadPlayer = lastTrick.winner;
		}
		reasons = new ArrayList<>();
		addAll(pile.cards);
	}
	
	/**
	 * Takes round and leader from prefix, but starts with no cached winner and no reasons.
	 */
	public Trick(Trick prefix, Pile pile) {
		round = prefix.round;
		leadPlayer = prefix.leadPlayer;
		reasons = new ArrayList<>();
		addAll(pile.cards);
	}

	@Override
	public final boolean readFrom(Reader in, GameFactory factory, Game g) {
		super.readFrom(in, factory, g);
		return true;
	}

	public static Trick parse(RoundState round, Reader in, GameFactory factory, Game g) {
		Trick trick = new Trick(round, new Pile());
		trick.readFrom(in, factory, g);
		// The constructor picked a leader from the round. That leader is cleared so only a stored
		// "first" position sets it, and an unknown position throws.
		trick.leadPlayer = null;
		if (in.has("first")) {
			int position = (int) in.get("first");
			trick.leadPlayer = (PlayerSeat) round.getTable().getPlayerById(position);
			if (trick.leadPlayer == null) {
				throw new RuntimeException("Player not found");
			}
		}
		if (in.has("ia")) {
			trick.reasons.clear();
			for (Reader entry : in.getChildren("ia")) {
				String name = (String) entry.getValue();
				if (name == null || name.isEmpty()) {
					trick.reasons.add(null);
				} else {
					trick.reasons.add(PieceStore.parse(name));
				}
			}
		}
		return trick;
	}
	
	@Override
	public final void writeTo(Writer out) {
		super.writeTo(out);
		if (leadPlayer != null) {
			out.key = "first"; out.write(leadPlayer.position);
		}
		// Written in PieceStore's text form, which parse reads back; "" for none.
		ArrayList<String> ia = new ArrayList<>();
		for (PieceStore reason : reasons) {
			ia.add(reason != null ? reason.toString() : "");
		}
		out.key = "ia";
		out.write(ia);
	}

	public final void updateWinner(Suit trumpSuit) {
		// The scorer's point tally also writes trumpSuit and cardCount, and a null winner always
		// forces a recount.
		if (this.trumpSuit == trumpSuit && cardCount == cards.size() && winner != null) {
			return; // already computed
		}
		if (cards.size() == 0) {
			return;
		}
		final BridgeGame table = (BridgeGame) (round.getTable());
		PlayerSeat winner = leadPlayer;
		final RankedCard firstCard = (RankedCard) cards.get(0);
		RankedCard maxCard = (RankedCard) cards.get(0);
		// When trump is led, only a higher trump can take the trick, and cards of other suits are
		// ignored.
		if (firstCard.suit == trumpSuit) {
			// special case when the trick has begun with a trump
			PlayerSeat seat = leadPlayer;
			for (int i = 1; i < cards.size(); i++) {
				seat = (PlayerSeat) table.nextPlayer(seat);
				final RankedCard card = (RankedCard) cards.get(i);
				if (card.suit == firstCard.suit && Geometry.outranks(card, maxCard, trumpSuit)) {
					winner = seat;
					maxCard = card;
				}
			}
		} else {
			// general case
			boolean trumped = false;
			PlayerSeat seat = leadPlayer;
			for (int i = 1; i < cards.size(); i++) {
				seat = (PlayerSeat) table.nextPlayer(seat);
				final RankedCard card = (RankedCard) cards.get(i);
				if (!trumped) {
					if (card.suit == trumpSuit) {
						winner = seat;
						maxCard = card;
						trumped = true;
					} else if (card.suit == firstCard.suit) {
						if (Geometry.outranks(card, maxCard, trumpSuit)) {
							winner = seat;
							maxCard = card;
						}
					}
				} else {
					if (card.suit == trumpSuit && Geometry.outranks(card, maxCard, trumpSuit)) {
						winner = seat;
						maxCard = card;
					}
				}
			}
		}
		this.winner = winner;
		this.winningCard = maxCard;
		this.trumpSuit = trumpSuit;
		cardCount = cards.size();
		cachedPoints = -1; // the points were cached against the old trump and card count
	}

	public final RankedCard cardAt(int index) {
		if (index < 0 || index >= cards.size()) {
			return null;
		}
		return (RankedCard) cards.get(index);
	}

	public final RankedCard cardPlayedBy(PlayerSeat player) {
		int i = 0;
		PlayerSeat seat = leadPlayer;
		// Counts steps from the leader to player, capped at four. An unknown seat gives index 4,
		// and a seat that has not played yet gives an index past the cards; both return null.
		while (seat != player && i < 4) {
			i++;
			seat = (PlayerSeat) round.game.getTable().nextPlayer(seat);
		}
		if (i < 0 || i >= cards.size()) {
			return null;
		}
		return (RankedCard) cards.get(i);
	}

	public final Team winnerFor(Suit trumpSuit) {
		updateWinner(trumpSuit);
		return winner != null ? winner.team : null;
	}
}
