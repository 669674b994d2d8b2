/*
 * Small key-value store for period and rule data, holding long and string values under keys that
 * get a lowercase prefix. InMemoryStorage keeps the values in process-wide maps grouped by
 * lowercase namespace. PreferenceStorage keeps them in a SharedPreferences file named after the
 * namespace. Both return 0 for a missing long and an empty string for a missing string, so callers
 * cannot tell an unset value from a stored zero or empty value.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public interface PeriodStorage {

    void putLong(String key, long value);

    long getLong(String key);

    public void putString(String key, String value);

    String getString(String key);

    abstract class BaseStorage implements PeriodStorage {

        /**
         * Putting a prefix in front of every key lets several users share one namespace without
         * their keys clashing.
         */
        private String prefix = "";

        public BaseStorage() {

        }

        public BaseStorage(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }

        protected String withPrefix(String key) {
            return getPrefix() + key;
        }
    }

    public class InMemoryStorage extends BaseStorage {
        private final String namespace;
        /**
         * Static, so every instance in the process that uses the same namespace reads and writes
         * the same map. The values last only as long as the process.
         */
        private static Map<String, Map<String, Object>> storages = new HashMap<>();

        public InMemoryStorage() {
            this.namespace = "";
        }

        public InMemoryStorage(String namespace, String prefix) {
            super(prefix.toLowerCase(Locale.ENGLISH));
            this.namespace = namespace.toLowerCase(Locale.ENGLISH);
            // Creates the namespace map now, so it exists before the first read or write.
            getNamespaceMap();
        }

        private Map<String, Object> getNamespaceMap() {
            Map<String, Object> storage = storages.get(namespace);
            if (storage == null) {
                storage = new HashMap<>();
                storages.put(namespace, storage);
            }
            return storage;
        }

        @Override
        public long getLong(String key) {
            Map<String, Object> namespaceMap = getNamespaceMap();
            // Long and string values share one key space. If a string was stored under the key,
            // the cast to long throws.
            return namespaceMap.containsKey(withPrefix(key)) ? (long) namespaceMap.get(withPrefix(key)) : 0;
        }

        @Override
        public void putLong(String key, long value) {
            getNamespaceMap().put(withPrefix(key), value);
        }

        @Override
        public String getString(String key) {
            return getNamespaceMap().containsKey(withPrefix(key)) ? (String) getNamespaceMap().get(withPrefix(key)) : "";
        }

        @Override
        public void putString(String key, String value) {
            getNamespaceMap().put(withPrefix(key), value);
        }
    }

    class PreferenceStorage extends BaseStorage {

        private SharedPreferences preferences;

        public PreferenceStorage(String namespace, String prefix, Context context) {
            super(prefix.toLowerCase(Locale.ENGLISH));
            // The namespace picks the preferences file, and the prefix separates keys inside it.
            preferences = context.getSharedPreferences(namespace.toLowerCase(Locale.ENGLISH) + "_storage", Context.MODE_PRIVATE);
        }

        @Override
        public long getLong(String key) {
            return preferences.getLong(withPrefix(key), 0);
        }

        @Override
        public void putLong(String key, long value) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getLong right after returns the new value.
            preferences.edit().putLong(withPrefix(key), value).apply();
        }

        @Override
        public String getString(String key) {
            return preferences.getString(withPrefix(key), "");
        }

        @Override
        public void putString(String key, String value) {
            preferences.edit().putString(withPrefix(key), value).apply();
        }
    }
}
