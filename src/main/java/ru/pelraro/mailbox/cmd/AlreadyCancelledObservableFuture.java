/*
 * An ObservableFuture that is cancelled from the start. Observers get onCancelled through the
 * given scheduler. getOrThrow throws CancelledException. obtainResult and await return a Cancelled
 * result at once. Each access builds a new Throwable carrying cancelMessage.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

public class AlreadyCancelledObservableFuture<R> extends ObservableFutureWithMapping<R> {
    /**
     * Package-visible so CancelledResultNotifier can build its result from it.
     */
    final String cancelMessage;

    @Override
    public Object await(Continuation continuation) {
        // Returns the result directly rather than a suspension marker, so a coroutine caller never
        // suspends.
        return awaitCancelled(continuation);
    }

    public AlreadyCancelledObservableFuture(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    @Override
    public ObservableFuture<R> observe(Scheduler scheduler, final ObservableFuture.Observer<R> observer) {
        // The callback is posted to the scheduler rather than called inline, so it runs on the
        // scheduler's thread after observe returns.
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.onCancelled();
            }
        });
        return this;
    }

    @Override
    public R getOrThrow() throws InterruptedException {
        throw new CancelledException(new Throwable(cancelMessage));
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException {
        // The timeout is ignored; there is nothing to wait for.
        return getOrThrow();
    }

    @Override
    public void cancel() {
        // do nothing
    }

    @Override
    public ExecutionResult<R> obtainResult() {
        return new ExecutionResult.Cancelled<>(new Throwable(cancelMessage));
    }

    @Override
    public ObservableFuture<R> observeResult(Scheduler scheduler, final ObservableFuture.ResultObserver<R> observer) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                observer.onCancelled(new Throwable(cancelMessage));
            }
        });
        return this;
    }

    /**
     * Does not use the continuation; same result as obtainResult.
     */
    public ExecutionResult<R> awaitCancelled(Continuation<? super ExecutionResult<R>> continuation) {
        return new ExecutionResult.Cancelled<>(new Throwable(cancelMessage));
    }
}
