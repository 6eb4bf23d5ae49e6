package json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of the online messages. Values are put value first, key second.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    /**
     * Parses a JSON object text.
     */
    public JsonObject(String text) throws JsonFormatException {
        try {
            JSONObject parsed = new JSONObject(text);
            for (Iterator<String> it = parsed.keys(); it.hasNext(); ) {
                String key = it.next();
                super.put(key, parsed.get(key));
            }
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    public JsonObject put(Object value, String key) throws JsonFormatException {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
        return this;
    }

    /**
     * Two strings: the first is the value, as in every other put of this class.
     */
    public JsonObject put(String value, String key) throws JsonFormatException {
        return put((Object) value, key);
    }

    @Override
    public Object get(String key) throws JsonFormatException {
        try {
            return super.get(key);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }

    @Override
    public int getInt(String key) throws JsonFormatException {
        try {
            return super.getInt(key);
        } catch (JSONException e) {
            throw new JsonFormatException(e.getMessage());
        }
    }
}
