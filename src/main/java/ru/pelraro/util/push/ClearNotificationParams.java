package ru.pelraro.util.push;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which mail notifications to remove: those of an account, of one of its folders, or of some of
 * its messages. Without a folder or messages, every notification of the account goes.
 */
public class ClearNotificationParams {

    public static final long NO_FOLDER = -1;

    private final String mLogin;
    private final long mFolderId;
    private final List<String> mMessageIds;
    private final String mThreadId;

    private ClearNotificationParams(Builder builder) {
        mLogin = builder.mLogin;
        mFolderId = builder.mFolderId;
        mMessageIds = builder.mMessageIds;
        mThreadId = builder.mThreadId;
    }

    /**
     * The thread whose notifications go, or null.
     */
    public String getThreadId() {
        return mThreadId;
    }

    public String getLogin() {
        return mLogin;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public boolean hasFolder() {
        return mFolderId != NO_FOLDER;
    }

    public List<String> getMessageIds() {
        return mMessageIds;
    }

    /**
     * True when a notification of this account, folder and message is one of those to remove.
     */
    public boolean matches(String login, long folderId, String messageId) {
        if (mLogin != null && !mLogin.equals(login)) {
            return false;
        }
        if (hasFolder() && mFolderId != folderId) {
            return false;
        }
        return mMessageIds.isEmpty() || mMessageIds.contains(messageId);
    }

    @Override
    public String toString() {
        return "ClearNotificationParams{login=" + mLogin + ", folderId=" + mFolderId + ", messageIds=" + mMessageIds
                + ", threadId=" + mThreadId + "}";
    }

    public static class Builder {
        private final String mLogin;
        private long mFolderId = NO_FOLDER;
        private List<String> mMessageIds = Collections.emptyList();
        private String mThreadId;

        public Builder(String login) {
            mLogin = login;
        }

        public Builder setFolderId(long folderId) {
            mFolderId = folderId;
            return this;
        }

        public Builder setMessageIds(String... messageIds) {
            mMessageIds = Collections.unmodifiableList(Arrays.asList(messageIds));
            return this;
        }

        public Builder setThreadId(String threadId) {
            mThreadId = threadId;
            return this;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(this);
        }
    }
}
