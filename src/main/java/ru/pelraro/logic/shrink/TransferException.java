package ru.pelraro.logic.shrink;

/**
 * Copying the rows of one entity failed; the cause says why.
 */
public class TransferException extends Exception {

    private static final long serialVersionUID = 2784463121850369054L;

    public TransferException(Class<?> entity, Throwable cause) {
        super("Transfer of " + entity.getName() + " failed", cause);
    }
}
