package storage;

import java.util.Collection;
import java.util.Map;
import json.JsonMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON tree: set key, then write a value under it. A value written with no key set
 * becomes the current node itself, so an object saving a bare list is written as that list.
 */
public class Writer {
	public final JsonMap root = new JsonMap();
	public String key;
	private Object node = root;

	/**
	 * Integers, booleans and strings are kept as they are, enums by name, null as JSON null.
	 * An OptionsStorage becomes a nested node, lists become arrays and maps objects, anything
	 * else its text.
	 */
	public final void write(Object value) {
		Object converted = toNode(value);
		if (key == null) {
			node = converted;
			return;
		}
		if (!(node instanceof JSONObject)) {
			node = new JSONObject();
		}
		try {
			((JSONObject) node).put(key, converted);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		key = null;
	}

	private Object toNode(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof OptionsStorage) {
			Object outerNode = node;
			String outerKey = key;
			node = null;
			key = null;
			((OptionsStorage) value).writeTo(this);
			Object written = node != null ? node : new JSONObject();
			node = outerNode;
			key = outerKey;
			return written;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection) value) {
				array.put(toNode(item));
			}
			return array;
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			try {
				for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
					object.put(String.valueOf(entry.getKey()), toNode(entry.getValue()));
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			return object;
		}
		if (value instanceof Enum) {
			return ((Enum) value).name();
		}
		if (value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof String) {
			return value;
		}
		return value.toString();
	}

	public final String toJson() {
		return root.toString();
	}
}
