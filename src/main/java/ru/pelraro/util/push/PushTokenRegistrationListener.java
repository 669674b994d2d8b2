package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Once the transport has a token, schedules the check of the push token with the mail server
 * (PushTokenCheckWorker), run when a network is available.
 */
public class PushTokenRegistrationListener implements PushMessagesTransport.Listener {

    private final Context mContext;
    private final PushMessagesTransport mTransport;

    public PushTokenRegistrationListener(Context context, PushMessagesTransport transport) {
        mContext = context;
        mTransport = transport;
    }

    @Override
    public void onRegistered(PushMessagesTransport transport) {
        if (transport != mTransport) {
            return;
        }
        WorkRequest request = new WorkRequest.Builder(PushTokenCheckWorker.class, PushTokenCheckWorker.uniqueId)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .build();
        Locator.locate(mContext, WorkScheduler.class).schedule(request);
    }
}
