/*
 * Hands a cached value to a listener. CacheField calls it on every notification, both for new
 * values and for replays.
 */
package ru.pelraro.logic.eventcache;

public interface Updater<V, L> {

    void update(L listener, V value);

}
