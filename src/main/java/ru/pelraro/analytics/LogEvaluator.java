package ru.pelraro.analytics;

/**
 * Turns a value into the text an analytics event carries; abort() tells the event to be dropped.
 */
public interface LogEvaluator<T> {
    String evaluate(T value);

    boolean abort();
}
