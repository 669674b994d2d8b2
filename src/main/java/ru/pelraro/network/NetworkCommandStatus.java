package ru.pelraro.network;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * How a network command ended, beyond the common kinds of CommandStatus.
 */
public final class NetworkCommandStatus {

    private NetworkCommandStatus() {
    }

    /**
     * The account's authorization was refused; carries whose.
     */
    public static class NO_AUTH<T> extends CommandStatus<T> {
        private final NoAuthInfo mNoAuthInfo;

        public NO_AUTH() {
            this((NoAuthInfo) null);
        }

        public NO_AUTH(NoAuthInfo noAuthInfo) {
            super();
            mNoAuthInfo = noAuthInfo;
        }

        public NO_AUTH(T data, NoAuthInfo noAuthInfo) {
            super(data);
            mNoAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return mNoAuthInfo;
        }
    }

    /**
     * Several accounts lost their authorization at once.
     */
    public static class NO_AUTH_MULTIPLE<T> extends NO_AUTH<T> {
        public NO_AUTH_MULTIPLE(NoAuthInfo noAuthInfo) {
            super(noAuthInfo);
        }
    }

    /**
     * The request went without a valid session.
     */
    public static class BAD_SESSION<T> extends CommandStatus<T> {
        private final NoAuthInfo mNoAuthInfo;

        public BAD_SESSION(NoAuthInfo noAuthInfo) {
            super();
            mNoAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return mNoAuthInfo;
        }
    }

    /**
     * The server sends the request elsewhere; data is the new address.
     */
    public static class REDIRECT<T> extends CommandStatus<T> {
        public REDIRECT(T url) {
            super(url);
        }
    }

    public static class ERROR_RETRY_LIMIT_EXCEEDED<T> extends CommandStatus<T> {
        public ERROR_RETRY_LIMIT_EXCEEDED() {
            super();
        }

        public ERROR_RETRY_LIMIT_EXCEEDED(T data) {
            super(data);
        }
    }

    public static class FOLDER_ACCESS_DENIED<T> extends CommandStatus<T> {
        public FOLDER_ACCESS_DENIED() {
            super();
        }

        public FOLDER_ACCESS_DENIED(T data) {
            super(data);
        }
    }

    public static class ERROR_INVALID_LOGIN<T> extends CommandStatus<T> {
        public ERROR_INVALID_LOGIN() {
            super();
        }

        public ERROR_INVALID_LOGIN(T data) {
            super(data);
        }
    }

    public static class AUTH_CANCELLED<T> extends CommandStatus<T> {
        public AUTH_CANCELLED() {
            super();
        }

        public AUTH_CANCELLED(T data) {
            super(data);
        }
    }

    /**
     * What the request was about does not exist on the server.
     */
    public static class NOT_EXIST extends CommandStatus<Object> {
        public NOT_EXIST() {
            super();
        }

        public NOT_EXIST(Object data) {
            super(data);
        }
    }

    /**
     * The request could not reach the server (no connection, timeout).
     */
    public static class NO_NETWORK<T> extends CommandStatus<T> {
        public NO_NETWORK() {
            super();
        }

        public NO_NETWORK(T data) {
            super(data);
        }
    }
}
