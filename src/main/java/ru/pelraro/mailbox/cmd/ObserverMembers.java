package ru.pelraro.mailbox.cmd;

/**
 * The members of ObservableFuture.Observer.
 */
public interface ObserverMembers<R> {

    void onDone(R result);

    void onCancelled();

    void onError(Exception e);
}
