package ru.pelraro.util.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of the settings sent with the push subscription, written as JSON.
 */
public abstract class PushSettings {

    public abstract JSONObject toJson();

    /**
     * Puts the value under the key unless it is null or empty.
     */
    protected static void putIfExist(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
