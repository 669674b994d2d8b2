/*
 * An ObservableFuture that has already failed with a given exception. Observers get onError
 * through the scheduler. Both getOrThrow variants throw at once. obtainResult and await return an
 * Exception result holding the same failure object.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

public class AlreadyFailedObservableFuture<R> extends ObservableFutureWithMapping<R> {
    /**
     * Package-visible so FailedResultNotifier can wrap it.
     */
    final Exception failure;

    public AlreadyFailedObservableFuture(Exception failure) {
        this.failure = failure;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, final ObservableFuture.Observer<R> observer) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.onError(failure);
            }
        });
        return this;
    }

    @Override
    public R getOrThrow() throws ExecutionException {
        // Wrapped in ExecutionException, so callers find the original failure through getCause.
        throw new ExecutionException(failure);
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) throws ExecutionException {
        // The timeout is ignored; the result is already known.
        throw new ExecutionException(failure);
    }

    @Override
    public void cancel() {
        // do nothing
    }

    @Override
    public ExecutionResult<R> obtainResult() {
        return new ExecutionResult.Exception<>(failure);
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, final ObservableFuture.ResultObserver<R> observer) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.onError(failure);
            }
        });
        return this;
    }

    @Override
    public Object await(Continuation<? super ExecutionResult<R>> continuation) {
        // Returns at once without using the continuation, so a coroutine caller never suspends.
        return new ExecutionResult.Exception<>(failure);
    }
}
