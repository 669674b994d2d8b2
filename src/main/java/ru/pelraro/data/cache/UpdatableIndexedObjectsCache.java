/*
 * Cache contract that adds registration of an index holder for each object class on top of
 * UpdatableObjectsCache.
 */
package ru.pelraro.data.cache;

public interface UpdatableIndexedObjectsCache extends UpdatableObjectsCache {
    <ID, T> void registerIndex(Class<T> classOfT, IndexHolder<ID, T> indexHolder);
}
