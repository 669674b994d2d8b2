package ru.pelraro.mailbox.cmd;

/**
 * Runnable that, when run, passes the observer a Cancelled result built fresh from the future's
 * cancelMessage; it uses raw types, hence the suppressed unchecked warning.
 */
class CancelledResultNotifier implements Runnable {
    final AlreadyCancelledObservableFuture future;
    final ObservableFuture.ResultDoneObserver observer;

    CancelledResultNotifier(AlreadyCancelledObservableFuture future, ObservableFuture.ResultDoneObserver observer) {
        this.future = future;
        this.observer = observer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        observer.onDone(new ExecutionResult.Cancelled(new Throwable(future.cancelMessage)));
    }
}
