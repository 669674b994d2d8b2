/*
 * Caches the user-data reads and writes of a delegate AccountManagerUserData in a 100-entry
 * LruCache keyed by (account, key). A read returns the cached entry if present; otherwise it asks
 * the delegate and stores the answer, even a null one. A write stores the value in the cache and
 * then passes it to the delegate, but does nothing when the cache already holds an equal value.
 * Entries leave the cache only through LRU eviction or clearCache.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.util.LruCache;

import androidx.core.util.Pair;

/**
 * In-memory LRU cache on top of {@link AccountManagerUserData}.
 */
public class AccountManagerUserDataCache implements AccountManagerUserData {

    /**
     * Wraps a value so that null results can be cached as well.
     */
    private static class NullStringWrapper {

        private final String value;

        private String getValue() {
            return value;
        }

        private NullStringWrapper(final String value) {
            this.value = value;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NullStringWrapper)) {
                return false;
            }

            final NullStringWrapper that = (NullStringWrapper) o;

            // Two wrappers are equal when both hold null or both hold equal strings.
            return !(value != null ? !value.equals(that.value) : that.value != null);

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }

    /**
     * LruCache.get returns null on a miss, so a wrapper is needed to tell "cached null" apart from
     * "not cached". The default entry size is 1, so 100 is an entry count.
     */
    private final LruCache<Pair<Account, String>, NullStringWrapper> cache = new LruCache<>(100);

    private final AccountManagerUserData delegate;

    public AccountManagerUserDataCache(AccountManagerUserData delegate) {
        this.delegate = delegate;
    }

    private NullStringWrapper getCachedWrapper(final Account account, final String key) {
        return cache.get(new Pair<>(account, key));
    }

    @Override
    public String getUserData(final Account account, final String key) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        final NullStringWrapper nullStringWrapper = getCachedWrapper(account, key);
        if (nullStringWrapper != null) {
            return nullStringWrapper.getValue();
        }
        final String value = delegate.getUserData(account, key);
        // A null result is cached too, so later reads of a missing key skip the delegate.
        cache.put(new Pair<>(account, key), new NullStringWrapper(value));
        return value;
    }

    @Override
    public void setUserData(final Account account, final String key, final String value) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        // Example: setting null on a key already cached as null touches neither the cache nor the
        // delegate. An uncached key is always written through, even if the delegate already holds
        // that value.
        if (isCachedValue(account, key, value)) {
            return;
        }
        // The cache is updated before the delegate. If the delegate call throws, the cache still
        // holds the new value.
        cache.put(new Pair<>(account, key), new NullStringWrapper(value));
        delegate.setUserData(account, key, value);
    }

    private boolean isCachedValue(Account account, String key, String value) {
        final NullStringWrapper currentWrapper = getCachedWrapper(account, key);
        return currentWrapper != null && new NullStringWrapper(value).equals(currentWrapper);
    }

    public void clearCache() {
        cache.evictAll();
    }
}
