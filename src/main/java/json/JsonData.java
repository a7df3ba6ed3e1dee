package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

/**
 * A JSON object.
 */
public class JsonData {
    private final JsonObject object;

    JsonData(JsonObject object) {
        this.object = object;
    }

    /**
     * The object under the key, or null.
     */
    public JsonData getJson(String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonObject() ? new JsonData(element.getAsJsonObject()) : null;
    }

    /**
     * The value under the key as text, "" when there is none.
     */
    public String getText(String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    /**
     * The value under the key as a number, 0 when there is none.
     */
    public int getInt(String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
    }

    public Set<String> keySet() {
        return object.keySet();
    }

    public String toJsonString() {
        return object.toString();
    }
}
