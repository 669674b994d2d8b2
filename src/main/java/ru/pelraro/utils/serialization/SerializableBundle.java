/*
 * Copies a Bundle's entries into a HashMap that Java serialization can write. Nested bundles
 * become nested SerializableBundles, and values that fail isSerializable are left out. value()
 * walks the map back, so a round trip keeps only what was copied.
 */
package ru.pelraro.utils.serialization;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A Bundle that can be serialized: the values that are Serializable themselves (strings, numbers,
 * booleans, arrays of them, nested bundles) are kept; others are dropped.
 */
public class SerializableBundle implements Serializable {
    /**
     * Changing this makes bytes written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys map either to a nested SerializableBundle, which value() turns back into a Bundle, or
     * to a value that passed isSerializable.
     */
    private final HashMap<String, Serializable> mValues = new HashMap<>();

    /**
     * A null bundle gives an empty one, so isEmpty() is true.
     */
    public SerializableBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Bundles are checked first and wrapped, so a nested bundle is kept with its own
            // serializable entries.
            if (value instanceof Bundle) {
                mValues.put(key, new SerializableBundle((Bundle) value));
            } else if (isSerializable(value)) {
                mValues.put(key, (Serializable) value);
            }
        }
    }

    /**
     * Arrays of objects and collections pass only when every non-null item passes in turn; nulls
     * are allowed. A primitive array such as int[] is Serializable and not Object[], so it passes
     * without a per-item check.
     */
    private static boolean isSerializable(Object value) {
        if (!(value instanceof Serializable)) {
            return false;
        }
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                if (item != null && !isSerializable(item)) {
                    return false;
                }
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null && !isSerializable(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Values go back through putSerializable, and nested ones through putBundle, so the keys match
     * the source bundle.
     */
    public Bundle value() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Serializable> entry : mValues.entrySet()) {
            Serializable value = entry.getValue();
            if (value instanceof SerializableBundle) {
                bundle.putBundle(entry.getKey(), ((SerializableBundle) value).value());
            } else {
                bundle.putSerializable(entry.getKey(), value);
            }
        }
        return bundle;
    }

    public boolean isEmpty() {
        return mValues.isEmpty();
    }
}
