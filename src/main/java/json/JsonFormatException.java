package json;

/**
 * The name the online controller catches {@link JsonException} under; JsonObject throws this one,
 * so every caller's catch takes it.
 */
public class JsonFormatException extends JsonDataException {
    public JsonFormatException(String message) {
        super(message);
    }
}
