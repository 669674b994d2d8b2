package ru.pelraro.util.push;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;

import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Processes a message that the transport received in the background, outside the component that
 * got it, run when a network is available: a new letter's push (NewMailPushWorker: the check of
 * new mail, then the letter's notification), else the check of the pushed-about mail
 * (PollLocalPushesWorker, the data manager's poll of local pushes). The calls component's ringing
 * coordinator is kept for call pushes, which nothing in this build reads out of a message yet.
 */
public class ProcessPushMessageInServiceListener implements PushMessagesTransport.Listener {

    static final String WORK_ID = "ProcessPushMessageWorkUniqueId";
    static final String NEW_MAIL_WORK_ID = "NewMailPushWorkUniqueId";

    private final Context mContext;
    private final CallsRingingCoordinatorProvider mRingingCoordinatorProvider;

    public ProcessPushMessageInServiceListener(Context context, CallsRingingCoordinatorProvider ringingCoordinatorProvider) {
        mContext = context;
        mRingingCoordinatorProvider = ringingCoordinatorProvider;
    }

    @Override
    public void onMessageReceived(PushMessagesTransport transport, Bundle message) {
        Data newMail = NewMailPushWorker.inputOf(message);
        if (newMail != null) {
            // One work a letter, so that several pushes in a row each get their notification.
            Locator.locate(mContext, WorkScheduler.class).schedule(new WorkRequest.Builder(NewMailPushWorker.class,
                    NEW_MAIL_WORK_ID + newMail.getString(NewMailPushWorker.KEY_MESSAGE_ID))
                    .setInputData(newMail)
                    .setConstraints(WorkRequest.Constraints.NETWORK)
                    .build());
            return;
        }
        WorkRequest request = new WorkRequest.Builder(PollLocalPushesWorker.class, WORK_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(mContext, WorkScheduler.class).schedule(request);
    }
}
