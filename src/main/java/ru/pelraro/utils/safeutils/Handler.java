package ru.pelraro.utils.safeutils;

/**
 * A call made with a system object (or with the failure of one): takes T, gives R.
 */
public interface Handler<T, R> {
    R call(T value);
}
