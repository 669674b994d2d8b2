package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;

/**
 * On logout, removes every notification of the account that left: its mail notifications and its
 * error notification.
 */
public class NotificationCleanerLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    @Override
    public void onLogout(Context context, MailboxProfile profile) {
        if (profile == null) {
            return;
        }
        NotificationHandler handler = NotificationHandler.from(context);
        handler.clearNotification(new ClearNotificationParams.Builder(profile.getLogin()).build());
        handler.clearErrorNotification(profile.getLogin());
    }
}
