package storage;

import app.bridge.GameFactory;
import game.Game;

/**
 * An object saved as one node of the key-value tree: writeTo puts its keys (or one bare value) on
 * the writer, readFrom takes them back from a reader over that node.
 */
public interface OptionsStorage {
	boolean readFrom(Reader reader, GameFactory factory, Game game);

	void writeTo(Writer writer);
}
