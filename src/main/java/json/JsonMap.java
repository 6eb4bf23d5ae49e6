package json;

/**
 * The name the online controller gives {@link JsonObject}; received messages are JsonMaps.
 */
public class JsonMap extends JsonObject {

    public JsonMap() {
    }

    public JsonMap(String text) throws JsonFormatException {
        super(text);
    }
}
