/*
 * Wraps Gson output as {"class": name, "data": fields}. The class name tells fromJson which type
 * to rebuild, so that class must still be loadable by the same name.
 */
package logging;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON that carries its class, so fromJson gives back the object toJson was given.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        JsonObject json = new JsonObject();
        json.addProperty("class", object.getClass().getName());
        json.add("data", GSON.toJsonTree(object));
        return json.toString();
    }

    /** null when the text is not what toJson wrote. */
    public static Object fromJson(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            // Any failure, such as bad JSON, missing keys or an unknown class, ends in the catch
            // and returns null.
            return GSON.fromJson(json.get("data"), Class.forName(json.get("class").getAsString()));
        } catch (Exception e) {
            return null;
        }
    }
}
