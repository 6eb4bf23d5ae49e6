package storage;

import app.bridge.GameFactory;
import game.Game;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads one node of the JSON tree that Writer builds. It carries the game and the factory so that
 * objects read through it get them in readFrom.
 */
public class Reader {
	public final Game game;
	public final GameFactory factory;
	private final Object node;

	/**
	 * The source is JSON text, or an already parsed JSONObject or JSONArray.
	 */
	public Reader(Game game, GameFactory factory, Object source) {
		this(game, factory, source instanceof String ? parse((String) source) : source, true);
	}

	private Reader(Game game, GameFactory factory, Object node, boolean parsed) {
		this.game = game;
		this.factory = factory;
		this.node = node;
	}

	private static Object parse(String text) {
		try {
			return new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private Reader child(Object childNode) {
		return new Reader(game, factory, childNode, true);
	}

	/**
	 * True when the key is present with a non-null value.
	 */
	public final boolean has(String key) {
		return node instanceof JSONObject && !((JSONObject) node).isNull(key);
	}

	/**
	 * Integer, Boolean or String at the key; null when it is absent or null.
	 */
	public final Object get(String key) {
		if (!has(key)) {
			return null;
		}
		return ((JSONObject) node).opt(key);
	}

	/**
	 * The value of this node itself, such as a list element. A null element reads as "".
	 */
	public final Object getValue() {
		if (node == null || node == JSONObject.NULL) {
			return "";
		}
		return node;
	}

	/**
	 * An absent key gives a reader over nothing, where has is false and lists are empty.
	 */
	public final Reader getChild(String key) {
		return child(get(key));
	}

	/**
	 * The elements of the list at the key, or of this node when the key is "".
	 */
	public final List<Reader> getChildren(String key) {
		Object list = key.isEmpty() ? node : get(key);
		ArrayList<Reader> children = new ArrayList<>();
		if (list instanceof JSONArray) {
			JSONArray array = (JSONArray) list;
			for (int i = 0; i < array.length(); i++) {
				children.add(child(array.opt(i)));
			}
		}
		return children;
	}

	public final List<String> getKeys() {
		ArrayList<String> keys = new ArrayList<>();
		if (node instanceof JSONObject) {
			Iterator<String> it = ((JSONObject) node).keys();
			while (it.hasNext()) {
				keys.add(it.next());
			}
		}
		return keys;
	}

	/**
	 * Reads this node into an OptionsStorage, or puts its keys and values as text into a map.
	 */
	public final void readInto(Object target) {
		if (target instanceof OptionsStorage) {
			((OptionsStorage) target).readFrom(this, factory, game);
		} else if (target instanceof Map) {
			Map<String, String> map = (Map<String, String>) target;
			for (String key : getKeys()) {
				Object value = get(key);
				map.put(key, value != null ? value.toString() : null);
			}
		}
	}

	public final void readInto(Object target, String key) {
		getChild(key).readInto(target);
	}
}
