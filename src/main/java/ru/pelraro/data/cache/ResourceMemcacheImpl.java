package ru.pelraro.data.cache;

import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource overrides kept in memory by key; where several entries share a key, the one of the
 * highest weight is given.
 */
public class ResourceMemcacheImpl<T extends ResEntry> {

    private final Map<String, T> entries = new HashMap<>();

    public static String keyFor(String resourceName) {
        return "string/" + resourceName;
    }

    /**
     * The screen size class of the configuration: "small", "normal", "large" or "xlarge" ("undefined"
     * when the configuration tells none).
     */
    public static String createDensityKey(Configuration configuration) {
        switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public synchronized void put(String key, T entry) {
        T current = entries.get(key);
        if (current == null || current.getWeight() <= entry.getWeight()) {
            entries.put(key, entry);
        }
    }

    public synchronized T get(String key, Configuration configuration) {
        return entries.get(key);
    }
}
