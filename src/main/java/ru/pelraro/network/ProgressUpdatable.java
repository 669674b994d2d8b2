package ru.pelraro.network;

/**
 * Told how much of a request body was written.
 */
public interface ProgressUpdatable {
    void updateProgress(long delta, long written, long total);
}
