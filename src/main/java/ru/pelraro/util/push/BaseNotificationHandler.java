package ru.pelraro.util.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the app's notifications. A notification of an account is posted under the account's
 * login as its tag: a message's notification under the message id's hash, the account's error
 * notification under ERROR_NOTIFICATION_ID.
 */
public class BaseNotificationHandler {

    public static final int ERROR_NOTIFICATION_ID = -1;

    private final Context mContext;

    public BaseNotificationHandler(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    public static int getMessageNotificationId(String messageId) {
        return messageId == null ? 0 : messageId.hashCode();
    }

    public void cancel(String login, int id) {
        NotificationManagerCompat.from(mContext).cancel(login, id);
    }

    public void cancelMessage(String login, String messageId) {
        cancel(login, getMessageNotificationId(messageId));
    }

    /**
     * Removes every notification of the account but its error notification; before Android 6
     * the shown notifications cannot be listed, so nothing is removed there.
     */
    public void cancelAllMessages(String login) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (login != null && login.equals(notification.getTag()) && notification.getId() != ERROR_NOTIFICATION_ID) {
                manager.cancel(notification.getTag(), notification.getId());
            }
        }
    }
}
