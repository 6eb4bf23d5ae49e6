/*
 * Sets up a four-seat bridge table of two teams, a human at seat 0 and bots at the others, plus a
 * central pile holding the trick in play. Card and pile lookups search that central pile, then
 * each seat's won cards, before the base table, and gathering also sends won cards back to the
 * draw pile. Every entry in players is cast to PlayerSeat, so only PlayerSeat objects may be
 * placed there.
 */
package app.bridge;

import cards.Card;
import cards.Pile;
import game.Game;
import game.Player;
import game.PlayerType;
import game.Seat;
import game.Table;
import storage.Reader;
import storage.Writer;

public final class BridgeGame extends Table {
	public final Pile central = new Pile();

	public BridgeGame() {
		final Team team1 = new Team(1);
		final Team team2 = new Team(2);
		
		// Positions 0 and 2 go to team1 and positions 1 and 3 go to team2, so play order
		// alternates between the teams, matching what refresh rebuilds.
		team1.setPlayer(0, new PlayerSeat(0, new Player(0, PlayerType.HUMAN)));
		team2.setPlayer(0, new PlayerSeat(1, new Player(0, PlayerType.BOT)));
		team1.setPlayer(1, new PlayerSeat(2, new Player(0, PlayerType.BOT)));
		team2.setPlayer(1, new PlayerSeat(3, new Player(0, PlayerType.BOT)));
		
		addTeam(team1);
		addTeam(team2);
	}

	@Override
	public final boolean readFrom(Reader reader, GameFactory factory, Game game) {
		// The central pile is read under the "trick" key before the base state, while writeTo
		// writes the base first and this pile last.
		reader.readInto(central,"trick");
		super.readFrom(reader, factory, game);
		return false;
	}
	
	@Override
	public final void writeTo(Writer writer) {
		super.writeTo(writer);
		writer.key = "trick";
		writer.write(central);
	}

	@Override
	public final void refresh() {
		// Seats alternate between the two teams
		if (teams.size() != 2) {
			return;
		}
		Team team1 = getTeam(0);
		Team team2 = getTeam(1);
		// Rebuilds the order team1, team2, team1, team2 from scratch. Each team must hold at least
		// two seats, or get(1) throws.
		players.clear();
		players.add(team1.players.get(0));
		players.add(team2.players.get(0));
		players.add(team1.players.get(1));
		players.add(team2.players.get(1));
	}

	@Override
	public final Card findCard(int id) {
		Card c = central.findById(id);
		if (c != null) {
			return c;
		}
		for (Seat p : players) {
			c = ((PlayerSeat) p).wonCards.findById(id);
			if (c != null) {
				return c;
			}
		}
		return super.findCard(id);
	}

	@Override
	public final Card findCardByName(String name) {
		Card c = central.findByName(name);
		if (c != null) {
			return c;
		}
		for (Seat p : players) {
			c = ((PlayerSeat) p).wonCards.findByName(name);
			if (c != null) {
				return c;
			}
		}
		return super.findCardByName(name);
	}

	@Override
	public final Pile findPile(int id) {
		if (central.id == id) {
			return central;
		}
		for (Seat p : players) {
			if (((PlayerSeat) p).wonCards.id == id) {
				return ((PlayerSeat) p).wonCards;
			}
		}
		return super.findPile(id);
	}

	@Override
	public final void gatherCards() {
		super.gatherCards();
		// Once the base piles are gathered, all won cards go back to the draw pile too.
		for (Seat p : players) {
			((PlayerSeat) p).wonCards.moveAllTo(drawPile);
		}
	}

	@Override
	public final String toString() {
		return super.toString() + "   Pli central:" + central.toString() + "\n";
	}
}
