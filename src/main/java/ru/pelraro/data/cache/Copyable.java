package ru.pelraro.data.cache;

/**
 * An object that gives a copy of itself.
 */
public interface Copyable<T> {

    T copy();
}
