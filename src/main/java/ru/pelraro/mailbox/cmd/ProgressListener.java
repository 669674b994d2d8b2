package ru.pelraro.mailbox.cmd;

/**
 * Told of a command's progress.
 */
public interface ProgressListener<T> {
    void updateProgress(T data);
}
