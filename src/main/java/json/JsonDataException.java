package json;

/**
 * The name the lobby screens catch {@link JsonException} under.
 */
public class JsonDataException extends JsonException {
    public JsonDataException(String message) {
        super(message);
    }
}
