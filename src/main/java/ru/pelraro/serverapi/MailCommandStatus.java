package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * How a mail server command ended, beyond the network statuses.
 */
public final class MailCommandStatus {

    private MailCommandStatus() {
    }

    public static class ERROR_FOLDER_NOT_EXIST extends CommandStatus<Long> {
        public ERROR_FOLDER_NOT_EXIST() {
            super();
        }

        public ERROR_FOLDER_NOT_EXIST(Long folderId) {
            super(folderId);
        }
    }

    /**
     * The server asks to send the request again later: uid names the pending operation,
     * retryAfter is in seconds.
     */
    public static class WAIT_AND_RETRY extends CommandStatus<Long> {
        private final String mUid;
        private final long mRetryAfter;

        /**
         * The status's data is the wait before the next try (retryAfter).
         */
        public WAIT_AND_RETRY(String uid, long retryAfter) {
            super(retryAfter);
            mUid = uid;
            mRetryAfter = retryAfter;
        }

        public String getUid() {
            return mUid;
        }

        /**
         * The pending operation the next try names: the uid.
         */
        public String getId() {
            return mUid;
        }

        public long getRetryAfter() {
            return mRetryAfter;
        }
    }

    public static class NO_MSG<T> extends CommandStatus<T> {
        public NO_MSG() {
            super();
        }

        public NO_MSG(T data) {
            super(data);
        }
    }

    public static class MESSAGE_NOT_EXIST extends CommandStatus<Object> {
        public MESSAGE_NOT_EXIST() {
            super();
        }

        public MESSAGE_NOT_EXIST(Object data) {
            super(data);
        }
    }

    public static class SWITCH_TO_IMAP<T> extends CommandStatus<T> {
        public SWITCH_TO_IMAP() {
            super();
        }

        public SWITCH_TO_IMAP(T data) {
            super(data);
        }
    }

    public static class QR_TOKEN_NOT_FOUND<T> extends CommandStatus<T> {
        public QR_TOKEN_NOT_FOUND() {
            super();
        }
    }

    public static class NO_HEADER<T> extends CommandStatus<T> {
        public NO_HEADER() {
            super();
        }
    }

    public static class NO_BODY<T> extends CommandStatus<T> {
        public NO_BODY() {
            super();
        }
    }

    public static class IMAP_ACTIVATION_NOT_READY<T> extends CommandStatus<T> {
        public IMAP_ACTIVATION_NOT_READY() {
            super();
        }
    }

    public static class ERROR_DATE_RANGE extends CommandStatus<Object> {
        public ERROR_DATE_RANGE() {
            super();
        }
    }

    public static class ERROR_CLOUD_IS_FULL<T> extends CommandStatus<T> {
        public ERROR_CLOUD_IS_FULL() {
            super();
        }
    }

    public static class ERROR_ATTACH_NOT_FOUND<T> extends CommandStatus<T> {
        public ERROR_ATTACH_NOT_FOUND() {
            super();
        }

        public ERROR_ATTACH_NOT_FOUND(T data) {
            super(data);
        }
    }

    public static class ATTEMPTS_EXCEEDED<T> extends CommandStatus<T> {
        public ATTEMPTS_EXCEEDED() {
            super();
        }
    }

    public static class ADS_POST_EXECUTE_ERROR<T> extends CommandStatus<T> {
        public ADS_POST_EXECUTE_ERROR() {
            super();
        }

        public ADS_POST_EXECUTE_ERROR(T data) {
            super(data);
        }
    }

    /**
     * Sending errors that are stored with a message (by id) and shown again when it is opened.
     */
    public enum SimpleErrorStatusFactory {
        INVALID_SEND_DATE(1),
        ATTACH_TOO_BIG(2),
        RECIPIENTS_LIMIT(3),
        UNKNOWN(0);

        private final int mId;

        SimpleErrorStatusFactory(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        public static SimpleErrorStatusFactory get(Integer id) {
            if (id != null) {
                for (SimpleErrorStatusFactory status : values()) {
                    if (status.mId == id) {
                        return status;
                    }
                }
            }
            return UNKNOWN;
        }

        public static SimpleErrorStatusFactory get(String id) {
            try {
                return id == null ? UNKNOWN : get(Integer.valueOf(id));
            } catch (NumberFormatException e) {
                return UNKNOWN;
            }
        }
    }
}
