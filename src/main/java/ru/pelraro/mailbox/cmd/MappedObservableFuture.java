/*
 * Wraps a source future and exposes its value through a mapper, so callers see T where the source
 * yields R. Every read path (blocking getOrThrow, obtainResult, the observer callbacks and the
 * coroutine await) sends the source value through mapValue. mapValue runs the mapper until it
 * first returns and then reuses that result for all later reads. Observers subscribe to the source
 * on an immediate scheduler and re-post each outcome to the caller's scheduler. cancel is
 * forwarded to the source.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class MappedObservableFuture<R, T> extends ObservableFutureWithMapping<T> {
    private final ObservableFuture<R> source;
    private final ObservableFuture.Mapper<R, T> mapper;
    /**
     * Kept apart from cachedValue so that a mapper returning null still counts as mapped; both
     * fields are read and written only inside the synchronized mapValue.
     */
    private boolean hasValue;
    private T cachedValue;

    public MappedObservableFuture(ObservableFuture<R> source, ObservableFuture.Mapper<R, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public ObservableFuture<T> observe(final Scheduler scheduler,
                                                                final ObservableFuture.Observer<T> observer) {
        // The source is observed on the immediate scheduler, so mapping runs on whichever thread
        // the source delivers on; only the final callback is handed to the caller's scheduler.
        source.observe(Schedulers.immediate(), new ObservableFuture.Observer<R>() {
            @Override
            public void onDone(R value) {
                // A mapper failure is reported as onError on the caller's scheduler instead of
                // escaping into the source's delivery code.
                try {
                    final T mappedResult = mapValue(value);
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onDone(mappedResult);
                        }
                    });
                } catch (final Exception e) {
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onCancelled() {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled();
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(exception);
                    }
                });
            }
        });
        // Returns this, not the source, so chained calls keep seeing mapped values.
        return this;
    }

    @Override
    public T getOrThrow() throws InterruptedException, ExecutionException {
        // Blocks on the source; source failures pass through unchanged, and the mapper only ever
        // sees a successful value.
        return mapValue(source.getOrThrow());
    }

    @Override
    public T getOrThrow(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return mapValue(source.getOrThrow(timeout, timeUnit));
    }

    @Override
    public ExecutionResult<T> obtainResult() {
        // Only the success branch is mapped; exception, cancellation and interruption are rebuilt
        // with the same throwable under the new type parameter.
        return source.obtainResult().integrate(new ExecutionResult.Handler<R, ExecutionResult<T>>() {
            @Override
            public ExecutionResult<T> onSuccess(R result) {
                return new ExecutionResult.Success<>(mapValue(result));
            }

            @Override
            public ExecutionResult<T> onException(Throwable throwable) {
                return new ExecutionResult.Exception<>(throwable);
            }

            @Override
            public ExecutionResult<T> onCancelled(Throwable throwable) {
                return new ExecutionResult.Cancelled<>(throwable);
            }

            @Override
            public ExecutionResult<T> onInterrupted(Throwable throwable) {
                return new ExecutionResult.Interrupted<>(throwable);
            }
        });
    }

    @Override
    public ObservableFuture<T> observeResult(final Scheduler scheduler, final ObservableFuture.ResultObserver<T> observer) {
        // Same routing as observe, but with the four-way result observer; a mapper exception
        // arrives as onError.
        source.observeResult(Schedulers.immediate(), new ObservableFuture.ResultObserver<R>() {
            @Override
            public void onResult(R result) {
                try {
                    final T mappedResult = mapValue(result);
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onResult(mappedResult);
                        }
                    });
                } catch (final Exception e) {
                    scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onError(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onError(cause);
                    }
                });
            }

            @Override
            public void onCancelled(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onCancelled(cause);
                    }
                });
            }

            @Override
            public void onInterrupted(final Throwable cause) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        observer.onInterrupted(cause);
                    }
                });
            }
        });
        return this;
    }

    @Override
    public void cancel() {
        // Cancellation is not recorded here; observers learn of it through the source's
        // onCancelled, which is re-posted above.
        source.cancel();
    }

    // Maps only once; later calls return the cached value.
    private synchronized T mapValue(R source) {
        // If mapper.map throws, hasValue stays false, so a later call runs the mapper again.
        if (!hasValue) {
            cachedValue = mapper.map(source);
            hasValue = true;
        }
        return cachedValue;
    }

    @Override
    public Object await(Continuation<? super ExecutionResult<T>> continuation) {
        // Same mapping as obtainResult. Returns the mapped result at once if the source has already
        // delivered; otherwise suspends and resumes the continuation when it does.
        final Continuation<? super ExecutionResult<T>> resumable = IntrinsicsKt.intercepted(continuation);
        // Race flag between delivery and this method: 0 means undecided, 1 means this method chose
        // to suspend, 2 means the result arrived first.
        final AtomicInteger decision = new AtomicInteger();
        final AtomicReference<ExecutionResult<T>> ready = new AtomicReference<>();
        // Because the scheduler is immediate, a source that has already finished calls complete
        // before observeResult returns.
        observeResult(Schedulers.immediate(), new ObservableFuture.ResultObserver<T>() {
            @Override
            public void onResult(T result) {
                complete(new ExecutionResult.Success<>(result));
            }

            @Override
            public void onError(Throwable cause) {
                complete(new ExecutionResult.Exception<>(cause));
            }

            @Override
            public void onCancelled(Throwable cause) {
                complete(new ExecutionResult.Cancelled<>(cause));
            }

            @Override
            public void onInterrupted(Throwable cause) {
                complete(new ExecutionResult.Interrupted<>(cause));
            }

            private void complete(ExecutionResult<T> result) {
                ready.set(result);
                // ready is set before the CAS so the synchronous path below can read it; if the
                // caller has already suspended (flag 1), the CAS fails and the continuation is
                // resumed here.
                if (!decision.compareAndSet(0, 2)) {
                    resumable.resumeWith(result);
                }
            }
        });
        // Succeeds only when no result has arrived yet; for example, a finished source has already
        // set the flag to 2, so this fails and the stored result is returned without suspending.
        if (decision.compareAndSet(0, 1)) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        return ready.get();
    }
}
