package json;

import org.json.JSONException;

/**
 * A JSON text that can't be parsed, or a key that is missing or of another type.
 */
public class JsonException extends JSONException {
    public JsonException(String message) {
        super(message);
    }
}
