package ru.pelraro.mailbox.cmd;

/**
 * How a command ended, with its data. Each kind is a class, checked with instanceof; OK is
 * success. Network and mail kinds (NetworkCommandStatus, MailCommandStatus) extend these.
 */
public abstract class CommandStatus<T> {

    private final T mData;

    public CommandStatus() {
        this(null);
    }

    public CommandStatus(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public boolean hasData() {
        return mData != null;
    }

    public boolean isOK() {
        return this instanceof OK;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Object data = ((CommandStatus<?>) o).mData;
        return mData == null ? data == null : mData.equals(data);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + (mData == null ? 0 : mData.hashCode());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (mData == null ? "" : "{" + mData + "}");
    }

    public static class OK<T> extends CommandStatus<T> {
        public OK() {
            super();
        }

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
            super();
        }

        public ERROR(T data) {
            super(data);
        }
    }

    /**
     * The command ran but stopped before its work was done.
     */
    public static class NOT_COMPLETED<T> extends CommandStatus<T> {
        public NOT_COMPLETED() {
            super();
        }

        public NOT_COMPLETED(T data) {
            super(data);
        }
    }

    public static class NOT_EXECUTED<T> extends CommandStatus<T> {
        public NOT_EXECUTED() {
            super();
        }

        public NOT_EXECUTED(T data) {
            super(data);
        }
    }

    public static class CANCELLED<T> extends CommandStatus<T> {
        public CANCELLED() {
            super();
        }

        public CANCELLED(T data) {
            super(data);
        }
    }

    /**
     * The server's copy has not changed since the one we have (HTTP 304).
     */
    public static class NOT_MODIFIED<T> extends CommandStatus<T> {
        public NOT_MODIFIED() {
            super();
        }

        public NOT_MODIFIED(T data) {
            super(data);
        }
    }

    /**
     * An error that carries the HTTP status code of the response.
     */
    public static class ERROR_WITH_STATUS_CODE extends ERROR<Integer> {
        public ERROR_WITH_STATUS_CODE(int statusCode) {
            super(statusCode);
        }

        public int getStatusCode() {
            return getData();
        }
    }
}
