package ru.pelraro.logic.content;

/**
 * Copies the state of one entity onto another of the same type.
 */
public interface EntityMapper<T> {
    void mapFrom(T source, T destination);
}
