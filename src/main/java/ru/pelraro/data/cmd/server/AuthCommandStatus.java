package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * How a sign-in through another service ended, beside the kinds of CommandStatus.
 */
public final class AuthCommandStatus {

    private AuthCommandStatus() {
    }

    /**
     * The other service signed the user in, but no mailbox is bound to it: the data is what the
     * binding needs (the other service's token).
     */
    public static class BIND_ACCOUNT_REQUIRED<T> extends CommandStatus<T> {
        public BIND_ACCOUNT_REQUIRED(T data) {
            super(data);
        }
    }

    /**
     * The sign-in through another service opened the session of the mailbox email; the data is
     * that of the sign-in's own result when it is OK (the session), else that result.
     */
    public static class SOCIAL_AUTH_OK<T> extends CommandStatus.OK<T> {
        @SuppressWarnings("unchecked")
        public SOCIAL_AUTH_OK(String email, T data) {
            super(data instanceof CommandStatus.OK ? (T) ((CommandStatus.OK<?>) data).getData() : data);
        }
    }
}
