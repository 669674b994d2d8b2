package ru.pelraro.mailbox.cmd;

import java.util.List;

/**
 * Something whose progress listeners can be added and removed, and that tells them its progress.
 */
public interface ProgressObservable<T> {
    void addObserver(ProgressListener<T> listener);

    void removeObserver(ProgressListener<T> listener);

    List<ProgressListener<T>> getObservers();

    void notifyObservers(T progressData);
}
