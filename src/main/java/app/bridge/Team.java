package app.bridge;

import java.util.ArrayList;

import game.Game;
import game.Player;
import game.PlayerType;
import game.Seat;
import storage.OptionsStorage;
import storage.Reader;
import storage.Writer;

/**
 * A team of seats. setPlayer makes each seat's team point back to this team.
 */
public final class Team implements OptionsStorage {

	public int teamId;
	public final ArrayList<Seat> players;

	public Team(int id) {
		teamId = id;
		players = new ArrayList<>(2);
	}

	@Override
	public final boolean readFrom(Reader reader, GameFactory factory, Game g) {
		teamId = (int) reader.get("id");
		players.clear();
		int i = 0;
		// Seats are rebuilt in saved order. Each is created as a bot placeholder at index i and
		// then overwritten from storage.
		for (Reader r : reader.getChildren("players")) {
			PlayerSeat seat = new PlayerSeat(i, new Player(0, PlayerType.BOT));
			r.readInto(seat);
			setPlayer(i, seat);
			i++;
		}
		return false;
	}
	
	@Override
	public final void writeTo(Writer writer) {
		writer.key = "id"; writer.write(teamId);
		writer.key = "players"; writer.write(players);
	}

	/**
	 * An index past the end pads the list with null seats up to it. A negative index leaves the
	 * list unchanged but still sets player.team.
	 */
	public final void setPlayer(int index, PlayerSeat player) {
		if (index >= 0 && index < players.size()) {
			players.set(index, player);
		} else if (index >= players.size()) {
			while (players.size() < index) {
				players.add(null);
			}
			players.add(player);
		}
		player.team = this;
	}

	public final String describe() {
		String r = "   Team :\n";
		for (Seat s : players) {
			r += "   " + s.toString() + "\n";
		}
		return r;
	}

	@Override
	public final String toString() {
		return describe();
	}
}
