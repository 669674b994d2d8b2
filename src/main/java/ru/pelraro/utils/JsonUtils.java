package ru.pelraro.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON helpers.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Writes every field of the update into the target (nested objects merged field by field).
     */
    public static JSONObject merge(JSONObject target, JSONObject update) throws JSONException {
        Iterator<String> keys = update.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = update.get(key);
            Object existing = target.opt(key);
            if (value instanceof JSONObject && existing instanceof JSONObject) {
                merge((JSONObject) existing, (JSONObject) value);
            } else {
                target.put(key, value);
            }
        }
        return target;
    }

    /**
     * The string field, or the fallback when it is missing or null.
     */
    public static String getString(JSONObject json, String key, String fallback) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }
}
