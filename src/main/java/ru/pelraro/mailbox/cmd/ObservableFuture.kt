package ru.pelraro.mailbox.cmd

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The pending result of a command. Observers are called once, through the scheduler they were
 * added with, when the command is done, failed or was cancelled; one added after that is called at
 * once (through its scheduler).
 */
interface ObservableFuture<R> : Cancelable {

    fun observe(scheduler: Scheduler, observer: Observer<R>): ObservableFuture<R>

    fun observeResult(scheduler: Scheduler, observer: ResultObserver<R>): ObservableFuture<R>

    /**
     * Blocks until the command ends. A failure is thrown as an ExecutionException around it, a
     * cancellation as a CancelledException.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getOrThrow(): R

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    fun getOrThrow(timeout: Long, unit: TimeUnit): R

    /**
     * Blocks until the command ends and tells how it ended; never throws.
     */
    fun obtainResult(): ExecutionResult<R>

    override fun cancel()

    fun <T> map(mapper: Mapper<R, T>): ObservableFuture<T>

    /**
     * Suspends until the command ends and tells how it ended.
     */
    suspend fun await(): ExecutionResult<R>

    /**
     * Its members are declared in Java (ObserverMembers) so that implementers may take the
     * result and the exception as nullable or not.
     */
    interface Observer<R> : ObserverMembers<R>

    interface ResultObserver<R> {
        fun onResult(result: R)

        fun onError(cause: Throwable?)

        fun onCancelled(cause: Throwable?)

        fun onInterrupted(cause: Throwable?)
    }

    interface ResultDoneObserver<R> {
        fun onDone(result: ExecutionResult<R>)
    }

    fun interface Mapper<R, T> {
        fun map(source: R): T
    }
}
