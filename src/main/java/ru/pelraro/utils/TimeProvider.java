package ru.pelraro.utils;

/**
 * Gives the current time, so that code that depends on it can be given another clock.
 */
public interface TimeProvider {
    long currentTimeMillis();
}
