/*
 * Seat at the table that ties a round position to a Player and a hand pile.
 */
package game;

import app.bridge.Team;
import cards.Pile;
import storage.OptionsStorage;

/**
 * The hand pile is created empty per seat. The team is set by others.
 */
public abstract class Seat implements OptionsStorage {

	public Team team;
	/**
	 * Compared by Action.isSameAs and written as the player key.
	 */
	public int position;
	public final Pile hand;
	public Player player;

	public Seat(int positionInRound, Player player) {
		this.position = positionInRound;
		this.hand = new Pile();
		this.player = player;
	}

	/**
	 * Only a HUMAN type counts, and NETWORK players never count, ready or not.
	 */
	public final boolean isHuman() {
		return this.player.getEffectiveType() == PlayerType.HUMAN;
    }

	public final Player getPlayer() {
	    return this.player;
    }

	@Override
	public final String toString() {
		String result = "";
        result += "   Pos " + this.position + " " + this.player.getEffectiveType() + " Hand :" + hand.toString();
		return result;
	}

}
