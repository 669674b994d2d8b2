package ru.pelraro.util.push;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Processes a message that the transport received in the background, outside the component that
 * got it: the check of the pushed-about mail (PollLocalPushesWorker, the data manager's poll of
 * local pushes) is scheduled, run when a network is available. The calls component's ringing
 * coordinator is kept for call pushes, which nothing in this build reads out of a message yet.
 */
public class ProcessPushMessageInServiceListener implements PushMessagesTransport.Listener {

    static final String WORK_ID = "ProcessPushMessageWorkUniqueId";

    private final Context mContext;
    private final CallsRingingCoordinatorProvider mRingingCoordinatorProvider;

    public ProcessPushMessageInServiceListener(Context context, CallsRingingCoordinatorProvider ringingCoordinatorProvider) {
        mContext = context;
        mRingingCoordinatorProvider = ringingCoordinatorProvider;
    }

    @Override
    public void onMessageReceived(PushMessagesTransport transport, Bundle message) {
        WorkRequest request = new WorkRequest.Builder(PollLocalPushesWorker.class, WORK_ID)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(mContext, WorkScheduler.class).schedule(request);
    }
}
