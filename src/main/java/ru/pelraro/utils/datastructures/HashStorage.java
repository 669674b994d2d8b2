package ru.pelraro.utils.datastructures;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the last hash seen for each key, to tell whether a keyed item changed since it was last
 * handled.
 */
public class HashStorage<K> {

    private final Map<K, Integer> mHashes = new HashMap<>();

    /**
     * Stores the hash for the key; true when the key had no hash or another one.
     */
    public synchronized boolean putIfHasNotEqualHash(K key, int hash) {
        Integer old = mHashes.put(key, hash);
        return old == null || old != hash;
    }

    public synchronized void clear() {
        mHashes.clear();
    }
}
