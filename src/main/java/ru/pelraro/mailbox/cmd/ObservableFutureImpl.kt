/*
 * Completion goes through complete. Under the lock it stores the outcome once, takes and clears
 * the pending listeners and drops the cancel hook; outside the lock it then releases the latch and
 * runs those listeners. This way a slow or re-entrant listener never holds the lock. observe,
 * observeResult, observeDone and await all register through addListener. The blocking reads wait
 * on the latch and then read the outcome under the lock.
 */
package ru.pelraro.mailbox.cmd

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The future of one command run, completed by whoever runs the command. The first of onDone,
 * onError and onCancelled fixes the outcome; later calls are ignored. Each observer is called
 * once, through its own scheduler.
 */
open class ObservableFutureImpl<R> : ObservableFutureWithMapping<R>() {

    private val lock = Any()
    /**
     * Counted down only by the call that fixes the outcome, and only after outcome is set, so
     * outcome is non-null for anyone past await.
     */
    private val latch = CountDownLatch(1)
    private var outcome: ExecutionResult<R>? = null
    /**
     * Emptied when the outcome is fixed, so each listener runs at most once.
     */
    private val listeners = ArrayList<(ExecutionResult<R>) -> Unit>()
    private var cancelHook: Runnable? = null

    /**
     * Called (once) when someone cancels this future before it ended: the runner uses it to cancel
     * the command.
     */
    fun setCancelHook(hook: Runnable?) {
        synchronized(lock) { cancelHook = hook }
    }

    fun onDone(result: R) = complete(ExecutionResult.Success(result))

    fun onError(e: Throwable?) = complete(ExecutionResult.Exception(e))

    /**
     * A null cause becomes a fresh CancelledException, so a Cancelled outcome made here always
     * carries a cause.
     */
    fun onCancelled(cause: Throwable? = null) = complete(ExecutionResult.Cancelled(cause ?: CancelledException()))

    fun isDone(): Boolean = synchronized(lock) { outcome != null }

    fun isCancelled(): Boolean = synchronized(lock) { outcome is ExecutionResult.Cancelled }

    /**
     * Fixes the outcome and notifies every observer; true when this call fixed it.
     */
    fun complete(result: ExecutionResult<R>): Boolean {
        val toNotify: List<(ExecutionResult<R>) -> Unit>
        synchronized(lock) {
            if (outcome != null) {
                return false
            }
            outcome = result
            // Copied under the lock so the listeners run outside it; a listener added after this
            // point finds outcome set and runs itself in addListener.
            toNotify = ArrayList(listeners)
            listeners.clear()
            cancelHook = null
        }
        // Released before notifying, so a listener that calls getOrThrow on this future does not
        // block.
        latch.countDown()
        toNotify.forEach { it(result) }
        return true
    }

    private fun addListener(listener: (ExecutionResult<R>) -> Unit) {
        val done: ExecutionResult<R>?
        synchronized(lock) {
            done = outcome
            // The check and the add share one lock with complete's copy-and-clear, so no listener
            // can be both missed and left queued.
            if (done == null) {
                listeners.add(listener)
            }
        }
        // Already done: runs at once on the caller's thread, outside the lock.
        done?.let(listener)
    }

    override fun observe(scheduler: Scheduler, observer: ObservableFuture.Observer<R>): ObservableFuture<R> {
        addListener { result ->
            scheduler.execute {
                // Observer has no interrupt callback, so Interrupted is reported as onCancelled
                // and the cause is dropped.
                when (result) {
                    is ExecutionResult.Success -> observer.onDone(result.goodResult)
                    is ExecutionResult.Exception -> observer.onError(asException(result.failure))
                    is ExecutionResult.Cancelled, is ExecutionResult.Interrupted -> observer.onCancelled()
                }
            }
        }
        return this
    }

    override fun observeResult(scheduler: Scheduler, observer: ObservableFuture.ResultObserver<R>): ObservableFuture<R> {
        addListener { result ->
            scheduler.execute {
                when (result) {
                    is ExecutionResult.Success -> observer.onResult(result.goodResult)
                    is ExecutionResult.Exception -> observer.onError(result.failure)
                    is ExecutionResult.Cancelled -> observer.onCancelled(result.cause)
                    is ExecutionResult.Interrupted -> observer.onInterrupted(result.cause)
                }
            }
        }
        return this
    }

    fun observeDone(scheduler: Scheduler, observer: ObservableFuture.ResultDoneObserver<R>): ObservableFuture<R> {
        addListener { result -> scheduler.execute { observer.onDone(result) } }
        return this
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getOrThrow(): R {
        latch.await()
        // The latch opens only after outcome is set, so the !! cannot fail here.
        return unwrap(synchronized(lock) { outcome!! })
    }

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    override fun getOrThrow(timeout: Long, unit: TimeUnit): R {
        if (!latch.await(timeout, unit)) {
            // await returns false when the time runs out; for example getOrThrow(5, SECONDS) with
            // no outcome after five seconds throws here.
            throw TimeoutException("No result in $timeout $unit")
        }
        return unwrap(synchronized(lock) { outcome!! })
    }

    override fun obtainResult(): ExecutionResult<R> {
        return try {
            latch.await()
            synchronized(lock) { outcome!! }
        } catch (e: InterruptedException) {
            // The InterruptedException is turned into a result instead of thrown, so the thread's
            // interrupt flag is set again for callers that check it.
            Thread.currentThread().interrupt()
            ExecutionResult.Interrupted(e)
        }
    }

    override suspend fun await(): ExecutionResult<R> = suspendCancellableCoroutine { continuation ->
        addListener { result -> if (continuation.isActive) continuation.resume(result) }
    }

    override fun cancel() {
        val hook: Runnable?
        synchronized(lock) {
            if (outcome != null) {
                return
            }
            // The hook is read under the lock but run outside it. If complete wins the race in
            // between, the onCancelled below returns false and changes nothing.
            hook = cancelHook
        }
        // Runs before the outcome is fixed; if the runner completes the future during the hook,
        // that outcome stands and the Cancelled one is ignored.
        hook?.run()
        onCancelled(CancelledException())
    }

    private fun unwrap(result: ExecutionResult<R>): R = when (result) {
        is ExecutionResult.Success -> result.goodResult
        is ExecutionResult.Exception -> throw ExecutionException(result.failure)
        is ExecutionResult.Cancelled -> throw CancelledException(result.cause)
        is ExecutionResult.Interrupted -> throw InterruptedException(result.cause?.message)
    }

    /**
     * Observer.onError takes an Exception: an Error or other non-Exception Throwable is wrapped in
     * an ExecutionException, and null stays null.
     */
    private fun asException(failure: Throwable?): Exception? = when (failure) {
        null -> null
        is Exception -> failure
        else -> ExecutionException(failure)
    }
}
