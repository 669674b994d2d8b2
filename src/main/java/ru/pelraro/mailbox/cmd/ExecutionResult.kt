package ru.pelraro.mailbox.cmd

/**
 * How a command's run ended: with its result, with a failure, cancelled, or interrupted while
 * waited for.
 */
sealed class ExecutionResult<R> {

    abstract fun <T> integrate(handler: Handler<R, T>): T

    fun isSuccess(): Boolean = this is Success

    /**
     * The result of a success, null for any other end.
     */
    fun getOrNull(): R? = (this as? Success<R>)?.goodResult

    class Success<R>(val goodResult: R) : ExecutionResult<R>() {
        override fun <T> integrate(handler: Handler<R, T>): T = handler.onSuccess(goodResult)

        override fun toString() = "Success($goodResult)"
    }

    class Exception<R>(val failure: Throwable?) : ExecutionResult<R>() {
        override fun <T> integrate(handler: Handler<R, T>): T = handler.onException(failure)

        override fun toString() = "Exception($failure)"
    }

    class Cancelled<R>(val cause: Throwable?) : ExecutionResult<R>() {
        override fun <T> integrate(handler: Handler<R, T>): T = handler.onCancelled(cause)

        override fun toString() = "Cancelled($cause)"
    }

    class Interrupted<R>(val cause: Throwable?) : ExecutionResult<R>() {
        override fun <T> integrate(handler: Handler<R, T>): T = handler.onInterrupted(cause)

        override fun toString() = "Interrupted($cause)"
    }

    /**
     * One method for each way a run can end; integrate calls the one that matches.
     */
    interface Handler<R, T> {
        fun onSuccess(result: R): T

        fun onException(throwable: Throwable?): T

        fun onCancelled(throwable: Throwable?): T

        fun onInterrupted(throwable: Throwable?): T
    }
}
