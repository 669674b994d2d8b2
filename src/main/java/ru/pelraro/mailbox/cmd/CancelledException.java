package ru.pelraro.mailbox.cmd;

import java.util.concurrent.CancellationException;

/**
 * Thrown by a future's getters when its command was cancelled.
 */
public class CancelledException extends CancellationException {

    public CancelledException() {
        super("Command was cancelled");
    }

    public CancelledException(Throwable cause) {
        super(cause != null && cause.getMessage() != null ? cause.getMessage() : "Command was cancelled");
        if (cause != null) {
            initCause(cause);
        }
    }
}
