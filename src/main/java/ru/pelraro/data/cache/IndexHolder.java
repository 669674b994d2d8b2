package ru.pelraro.data.cache;

/**
 * Holds an index of the cached objects of type T by keys of type ID.
 */
public interface IndexHolder<ID, T> {
}
