package json;

/**
 * The name the lobby screens give {@link JsonObject}, with set for put.
 */
public class JsonData extends JsonObject {

    public JsonData set(Object value, String key) throws JsonDataException {
        put(value, key);
        return this;
    }
}
