package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;

/**
 * Removes some of an account's notifications: deleteAction drops their stored pushes,
 * updateAction brings the notification bar in line with what is left.
 */
public abstract class BaseNotificationCleaner {

    private final Context mContext;
    private final NotificationUpdater mNotificationUpdater;
    protected final String mProfileId;

    public BaseNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String login) {
        mContext = context;
        mNotificationUpdater = notificationUpdater;
        mProfileId = login;
    }

    protected Context getContext() {
        return mContext;
    }

    protected NotificationUpdater getNotificationUpdater() {
        return mNotificationUpdater;
    }

    /**
     * The account's login, which its stored pushes name as their profile.
     */
    protected String getAccount() {
        return mProfileId;
    }

    public abstract AsyncDbHandler.CommonResponse<NewMailPush, ?> deleteAction();

    protected abstract void updateAction();
}
