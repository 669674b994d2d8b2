package ru.pelraro.util.push;

import android.content.Context;

import java.util.List;

/**
 * The app's notification handler: removes the notifications of messages, of a thread (its stored
 * pushes, ThreadNotificationCleaner) and the error notifications of accounts through the base
 * handler.
 */
public class NotificationHandlerImpl extends NotificationHandler implements NotificationUpdater {

    private final Context mContext;
    private final BaseNotificationHandler mBaseHandler;

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseHandler) {
        mContext = context;
        mBaseHandler = baseHandler;
    }

    /**
     * The thread's notifications when the params name a thread, else the named messages'
     * notifications, or all of the account's when the params name none.
     */
    @Override
    public void clearNotification(ClearNotificationParams params) {
        if (params.getThreadId() != null) {
            ThreadNotificationCleaner cleaner = new ThreadNotificationCleaner(mContext, this, params.getLogin(), params.getThreadId());
            cleaner.deleteAction();
            cleaner.updateAction();
        } else if (params.getMessageIds().isEmpty()) {
            mBaseHandler.cancelAllMessages(params.getLogin());
        } else {
            for (String messageId : params.getMessageIds()) {
                mBaseHandler.cancelMessage(params.getLogin(), messageId);
            }
        }
    }

    /**
     * The notifications of the pushes dropped go; those of the pushes left stay as they are.
     */
    @Override
    public void updateNotificationBarSilently(String account, List<NewMailPush> deletedPushes) {
        for (NewMailPush push : deletedPushes) {
            mBaseHandler.cancelMessage(account, push.getMessageId());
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
