package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * An observer that only handles success: cancellation and errors are ignored.
 */
public abstract class SuccessObserver<R> implements ObservableFuture.Observer<R> {

    @Override
    public void onCancelled() {
    }

    @Override
    public void onError(Exception e) {
    }
}
