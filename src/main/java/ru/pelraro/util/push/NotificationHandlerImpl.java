package ru.pelraro.util.push;

import android.content.Context;

/**
 * The app's notification handler: removes the notifications of messages and the error
 * notifications of accounts through the base handler.
 */
public class NotificationHandlerImpl extends NotificationHandler {

    private final Context mContext;
    private final BaseNotificationHandler mBaseHandler;

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseHandler) {
        mContext = context;
        mBaseHandler = baseHandler;
    }

    /**
     * The named messages' notifications, or all of the account's when the params name none.
     */
    @Override
    public void clearNotification(ClearNotificationParams params) {
        if (params.getMessageIds().isEmpty()) {
            mBaseHandler.cancelAllMessages(params.getLogin());
        } else {
            for (String messageId : params.getMessageIds()) {
                mBaseHandler.cancelMessage(params.getLogin(), messageId);
            }
        }
    }

    @Override
    public void clearErrorNotification(String profileId) {
        mBaseHandler.cancel(profileId, BaseNotificationHandler.ERROR_NOTIFICATION_ID);
    }

    @Override
    public void closeNotificationWithSmartReply(String login, String messageId) {
        mBaseHandler.cancelMessage(login, messageId);
    }

    /**
     * The notifications shown are those the push messages posted; there is nothing kept here to
     * show again.
     */
    @Override
    public void refreshNotification() {
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
