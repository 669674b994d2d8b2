/*
 * Funnels the four outcome callbacks into one handleResult call, wrapping each in the matching
 * ExecutionResult case.
 */
package ru.pelraro.mailbox.cmd

abstract class OnCompleted<R> : ObservableFuture.ResultObserver<R> {
    /**
     * Subclasses implement only this, and switch on the ExecutionResult case to tell the outcomes
     * apart.
     */
    abstract fun handleResult(result: ExecutionResult<R>)

    override fun onResult(result: R) = handleResult(ExecutionResult.Success(result))

    override fun onError(cause: Throwable?) = handleResult(ExecutionResult.Exception(cause))

    override fun onCancelled(cause: Throwable?) = handleResult(ExecutionResult.Cancelled(cause))

    override fun onInterrupted(cause: Throwable?) = handleResult(ExecutionResult.Interrupted(cause))
}
