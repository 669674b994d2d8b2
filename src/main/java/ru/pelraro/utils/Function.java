package ru.pelraro.utils;

/**
 * Makes a result from an argument.
 */
public interface Function<P, R> {
    R apply(P p);
}
