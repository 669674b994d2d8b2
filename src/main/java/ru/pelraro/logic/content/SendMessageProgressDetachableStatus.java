/*
 * Immutable snapshot of one step of sending a message. It carries the notification kind, its
 * context, the account login, message and notification ids and the send type. Construction records
 * the current time, which readers use to judge how old a status is. The nested Builder collects
 * fields in any order, and build creates a status from them; unset fields stay null or 0.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.sendmessage.NotificationContext;
import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SendMessageProgressDetachableStatus")
public class SendMessageProgressDetachableStatus {

    private final NotificationContext notificationContext;
    private final NotificationType notificationType;
    /**
     * Total count of queued messages; the sending text uses count minus one when the count is
     * above 1.
     */
    private final int count;
    private final String login;
    private final int notificationId;
    private final long paramsId;
    private final String sendingMessageId;
    private final SendMessageType sendType;
    /**
     * Milliseconds since the epoch, taken at construction rather than when the event happened, so
     * a status built later carries a later time.
     */
    private final long creationTime;

    public SendMessageProgressDetachableStatus(NotificationContext notificationContext, NotificationType notificationType,
            int count, String login, int notificationId, long paramsId,
            String sendingMessageId, SendMessageType sendType) {
        this.notificationContext = notificationContext;
        this.notificationType = notificationType;
        this.count = count;
        this.login = login;
        this.notificationId = notificationId;
        this.paramsId = paramsId;
        this.sendingMessageId = sendingMessageId;
        this.sendType = sendType;
        this.creationTime = System.currentTimeMillis();
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public NotificationContext getNotificationContext() {
        return notificationContext;
    }

    public int getCount() {
        return count;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getLogin() {
        return login;
    }

    public long getParamsId() {
        return paramsId;
    }

    public String getSendingMessageId() {
        return sendingMessageId;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public SendMessageType getSendType() {
        return sendType;
    }

    @Override
    public String toString() {
        // Prints only the context and the type; the login and the ids are left out.
        return "Status{" +
                "mNotificationContext=" + notificationContext +
                ", mCurrentOperationStatus=" + notificationType +
                '}';
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable and unsynchronized; each setter returns the builder for chaining. The builder can be
     * reused: build copies the current values into a new status each time, so later setter calls
     * leave statuses already built unchanged.
     */
    public static class Builder {
        private NotificationContext context;
        private NotificationType type;
        private int count;
        private String login;
        private int notificationId;
        private long paramsId;
        private String sendingMessageId;
        private SendMessageType sendType;

        public Builder setContext(NotificationContext context) {
            this.context = context;
            return this;
        }

        public Builder setType(NotificationType type) {
            this.type = type;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setLogin(String login) {
            // Logs every login passed in, null included, before storing it.
            Log.getLog(SendMessageProgressDetachableStatus.class).d("EmptyLogin status builder setLogin, login: " + login);
            this.login = login;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setParamsId(long paramsId) {
            this.paramsId = paramsId;
            return this;
        }

        public Builder setSendingMessageId(String sendingMessageId) {
            this.sendingMessageId = sendingMessageId;
            return this;
        }

        public Builder setSendType(SendMessageType sendType) {
            this.sendType = sendType;
            return this;
        }

        /**
         * Fields never set are passed as null, 0 or 0L. creationTime is taken at this call, so two
         * builds from one builder differ only in that time.
         */
        public SendMessageProgressDetachableStatus build() {
            return new SendMessageProgressDetachableStatus(context, type, count, login, notificationId, paramsId, sendingMessageId, sendType);
        }
    }
}
