/*
 * Builds the Firebase transport, which keeps its token in a SharedPreferencesTokenStorage given
 * STORAGE_NAME. It also builds the DefaultPushUpdater, which gets a flag history under
 * KEY_AVAILABLE.
 */
package ru.pelraro.util.push.gcm;

import android.content.Context;

import ru.pelraro.util.push.DefaultPushUpdater;
import ru.pelraro.util.push.PushFactory;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushUpdater;
import ru.pelraro.util.push.SharedPreferencesTokenStorage;
import ru.pelraro.util.push.SingleFlagHistory;

/**
 * Push through Firebase (Google Play services).
 */
public class GcmPushFactory implements PushFactory {

    private static final String STORAGE_NAME = "com.google.gcm";
    /**
     * This key shares the SingleFlagHistory preferences file with the other flags, so it must
     * differ from their keys.
     */
    private static final String KEY_AVAILABLE = "gcm_available";

    @Override
    public PushMessagesTransport createTransport(Context context) {
        return new GcmPushTransport(context, new SharedPreferencesTokenStorage(context, STORAGE_NAME));
    }

    @Override
    public PushUpdater createUpdater(Context context, PushMessagesTransport transport) {
        return new DefaultPushUpdater(context, transport, new SingleFlagHistory(context, KEY_AVAILABLE));
    }
}
