/*
 * Built from an ExecutionResult by of. A Success keeps its value, an Exception keeps its failure,
 * and Cancelled or Interrupted both become a new CancelledException with a null result.
 */
package ru.pelraro.mailbox.cmd;

/**
 * The result of one command of a simultaneous group: its value, or the failure it ended with.
 */
public class ResultHolder {
    private final Object mResult;
    private final Throwable mError;

    public ResultHolder(Object result, Throwable error) {
        mResult = result;
        mError = error;
    }

    public static ResultHolder of(ExecutionResult<?> executionResult) {
        if (executionResult instanceof ExecutionResult.Success) {
            return new ResultHolder(((ExecutionResult.Success<?>) executionResult).getGoodResult(), null);
        }
        if (executionResult instanceof ExecutionResult.Exception) {
            return new ResultHolder(null, ((ExecutionResult.Exception<?>) executionResult).getFailure());
        }
        return new ResultHolder(null, new CancelledException());
    }

    public Object getResult() {
        return mResult;
    }

    public Throwable getError() {
        return mError;
    }

    /**
     * Judged by the error alone: an Exception outcome whose failure is null counts as a success
     * with a null result.
     */
    public boolean isSuccess() {
        return mError == null;
    }
}
