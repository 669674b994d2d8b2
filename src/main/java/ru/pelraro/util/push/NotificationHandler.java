package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Shows and removes the app's notifications (new mail, errors of an account). The app's handler is
 * found through Locator.
 */
public abstract class NotificationHandler {

    public static NotificationHandler from(Context context) {
        return Locator.locate(context, NotificationHandler.class);
    }

    /**
     * Removes the mail notifications the params name.
     */
    public abstract void clearNotification(ClearNotificationParams params);

    /**
     * Removes the error notification of the account (profile id is its login).
     */
    public abstract void clearErrorNotification(String profileId);

    /**
     * Removes the notification of a message that was answered with a smart reply.
     */
    public abstract void closeNotificationWithSmartReply(String login, String messageId);

    /**
     * Shows the current notifications again (after settings or accounts changed).
     */
    public abstract void refreshNotification();

    /**
     * The context the notifications are posted with.
     */
    public abstract Context getContext();
}
