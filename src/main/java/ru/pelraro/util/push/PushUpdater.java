package ru.pelraro.util.push;

/**
 * Brings the push registration up to date (registers when push can be used and is not yet
 * registered).
 */
public interface PushUpdater {
    void update();
}
