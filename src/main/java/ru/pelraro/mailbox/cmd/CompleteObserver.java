package ru.pelraro.mailbox.cmd;

/**
 * An observer that only cares that the command ended, whichever way: onComplete is called for a
 * result, a failure and a cancellation alike.
 */
public abstract class CompleteObserver<R> implements ObservableFuture.Observer<R> {

    public abstract void onComplete();

    @Override
    public void onDone(R result) {
        onComplete();
    }

    @Override
    public void onCancelled() {
        onComplete();
    }

    @Override
    public void onError(Exception e) {
        onComplete();
    }
}
