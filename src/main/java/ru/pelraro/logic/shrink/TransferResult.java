package ru.pelraro.logic.shrink;

/**
 * How a transfer ended: all was copied, or it failed with an exception.
 */
public abstract class TransferResult {

    public static boolean isOk(TransferResult result) {
        return result instanceof Ok;
    }

    public static class Ok extends TransferResult {
    }

    public static class Failed extends TransferResult {

        private final Exception mException;

        public Failed(Exception exception) {
            mException = exception;
        }
    }
}
