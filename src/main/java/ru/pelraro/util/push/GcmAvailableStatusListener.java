package ru.pelraro.util.push;

import android.content.Context;

/**
 * When the Google push service cannot register, tells the user how to make it available when
 * the user can (for example by updating Play services).
 */
public class GcmAvailableStatusListener implements PushMessagesTransport.Listener {

    private final Context mContext;

    public GcmAvailableStatusListener(Context context) {
        mContext = context;
    }

    @Override
    public void onCannotRegister(PushMessagesTransport transport, Exception reason) {
        PushMessagesTransport.AvailabilityCheckResult availability = transport.getAvailability();
        if (availability != null && !availability.isAvailable() && availability.isUserRecoverable()) {
            availability.showUserRecoveryNotification(mContext);
        }
    }
}
