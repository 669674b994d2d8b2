package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * The outcome of one try of a network request: its status, and whether the request should be sent
 * again (for example after the session was renewed).
 */
public class ExecutionResult {
    private CommandStatus<?> mStatus;
    private boolean mRetry;

    public ExecutionResult(CommandStatus<?> status) {
        mStatus = status;
    }

    public CommandStatus<?> getStatus() {
        return mStatus;
    }

    public void setStatus(CommandStatus<?> status) {
        mStatus = status;
    }

    public boolean isRetry() {
        return mRetry;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }
}
