package ru.pelraro.data.cache;

/**
 * A cache of objects whose entries can be updated in place.
 */
public interface UpdatableObjectsCache {
}
