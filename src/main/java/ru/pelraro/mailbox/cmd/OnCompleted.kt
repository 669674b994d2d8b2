package ru.pelraro.mailbox.cmd

/**
 * Funnels all four observer callbacks into one handleResult call, each wrapped in its matching
 * ExecutionResult case.
 */
abstract class OnCompleted<R> : ObservableFuture.ResultObserver<R> {
    abstract fun handleResult(result: ExecutionResult<R>)

    override fun onSuccess(value: R) = handleResult(ExecutionResult.Success(value))

    override fun onException(cause: Throwable) = handleResult(ExecutionResult.Exception(cause))

    override fun onCancelled(cause: Throwable) = handleResult(ExecutionResult.Cancelled(cause))

    override fun onInterrupted(cause: Throwable) = handleResult(ExecutionResult.Interrupted(cause))
}
