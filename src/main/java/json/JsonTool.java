package json;

import com.google.gson.JsonParser;

public class JsonTool {
    /**
     * Parses a JSON object; throws on text that is not one.
     */
    public static JsonData parse(String text) {
        return new JsonData(JsonParser.parseString(text).getAsJsonObject());
    }
}
