package ru.pelraro.util.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.InsertNewMailPushCommand;
import ru.pelraro.data.entities.MailMessage;

import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Processes a message that the transport received: a new letter's push (its account, id, folder,
 * thread, sender and subject) posts the letter's notification (NewMailNotification) at once and keeps
 * the push in the push table (InsertNewMailPushCommand); for
 * every push the check of the pushed-about mail (PollLocalPushesWorker, the data manager's poll of
 * local pushes) is scheduled, run in the background when a network is available. The calls
 * component's ringing coordinator is kept for call pushes, which nothing in this build reads out
 * of a message yet.
 */
public class ProcessPushMessageInServiceListener implements PushMessagesTransport.Listener {

    static final String WORK_ID = "ProcessPushMessageWorkUniqueId";

    /**
     * The keys of a new letter's push payload.
     */
    static final String KEY_ACCOUNT = "profile_id";
    static final String KEY_MESSAGE_ID = "message_id";
    static final String KEY_FOLDER_ID = "folder_id";
    static final String KEY_THREAD_ID = "thread_id";
    static final String KEY_FROM = "from";
    static final String KEY_SUBJECT = "subject";

    private final Context mContext;
    private final CallsRingingCoordinatorProvider mRingingCoordinatorProvider;

    public ProcessPushMessageInServiceListener(Context context, CallsRingingCoordinatorProvider ringingCoordinatorProvider) {
        mContext = context;
        mRingingCoordinatorProvider = ringingCoordinatorProvider;
    }

    @Override
    public void onMessageReceived(PushMessagesTransport transport, Bundle message) {
        MailMessage newMail = newMailOf(message);
        if (newMail != null) {
            new NewMailNotification(mContext).show(newMail);
            new InsertNewMailPushCommand(mContext, pushOf(newMail)).execute(Locator.locate(mContext, RequestArbiter.class));
        }
        WorkRequest request = new WorkRequest.Builder(PollLocalPushesWorker.class, WORK_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(mContext, WorkScheduler.class).schedule(request);
    }

    /**
     * The letter a new-mail push names (unread, in its folder and thread), or null when the push is
     * of another kind.
     */
    static MailMessage newMailOf(Bundle message) {
        String account = message.getString(KEY_ACCOUNT);
        String messageId = message.getString(KEY_MESSAGE_ID);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(messageId)) {
            return null;
        }
        MailMessage letter = new MailMessage();
        letter.setAccountName(account);
        letter.setId(messageId);
        letter.setFolderId(parseLong(message.getString(KEY_FOLDER_ID)));
        letter.setMailThreadId(message.getString(KEY_THREAD_ID));
        letter.setFrom(message.getString(KEY_FROM));
        letter.setSubject(message.getString(KEY_SUBJECT));
        letter.setUnread(true);
        return letter;
    }

    /**
     * The stored push of a letter whose notification is shown.
     */
    private static NewMailPush pushOf(MailMessage letter) {
        NewMailPush push = new NewMailPush();
        push.setMessageId(letter.getMailMessageId());
        push.setProfileId(letter.getAccountName());
        push.setFolderId(letter.getFolderId());
        push.setThreadId(letter.getMailThreadId());
        return push;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
