package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Registers with the push service when it can be used and the device is not registered yet. When
 * the service stopped being usable and the user can fix that, a notification says so once (the
 * history remembers that the service was available).
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultPushUpdater")
public class DefaultPushUpdater implements PushUpdater {

    private static final Log LOG = Log.getLog(DefaultPushUpdater.class);

    private final Context mContext;
    private final PushMessagesTransport mTransport;
    private final SingleFlagHistory mAvailableHistory;

    public DefaultPushUpdater(Context context, PushMessagesTransport transport, SingleFlagHistory availableHistory) {
        mContext = context;
        mTransport = transport;
        mAvailableHistory = availableHistory;
    }

    @Override
    public void update() {
        PushMessagesTransport.AvailabilityCheckResult availability = mTransport.getAvailability();
        if (availability.isAvailable()) {
            mAvailableHistory.set(true);
            if (!mTransport.isRegistered()) {
                LOG.d("Registering with " + mTransport.getPushMessageType());
                mTransport.register();
            }
        } else {
            LOG.w(mTransport.getPushMessageType() + " push is not available");
            if (mAvailableHistory.isSet() && availability.isUserRecoverable()) {
                availability.showUserRecoveryNotification(mContext);
            }
            mAvailableHistory.set(false);
        }
    }
}
