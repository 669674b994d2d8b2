package ru.pelraro.mailbox.cmd;

/**
 * Runnable that, when run, passes the observer an Exception result wrapping the future's failure;
 * it uses raw types, hence the suppressed unchecked warning.
 */
class FailedResultNotifier implements Runnable {
    final AlreadyFailedObservableFuture future;
    final ObservableFuture.ResultDoneObserver observer;

    FailedResultNotifier(AlreadyFailedObservableFuture future, ObservableFuture.ResultDoneObserver observer) {
        this.future = future;
        this.observer = observer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        observer.onDone(new ExecutionResult.Exception(future.failure));
    }
}
