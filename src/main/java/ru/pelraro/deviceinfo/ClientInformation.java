/*
 * A process-wide single instance, made on the first call from the application context. It hands
 * out the installation id from DeviceId, the Android id from the system secure settings, and a new
 * DeviceInfo on each call.
 */
package ru.pelraro.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * What the app tells the servers about this installation.
 */
public class ClientInformation {

    private static ClientInformation instance;

    private final Context context;

    private ClientInformation(Context context) {
        // Only the application context is kept, so the static instance holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two first calls still make one instance. The context of any later call is
     * not used.
     */
    public static synchronized ClientInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ClientInformation(context);
        }
        return instance;
    }

    public String getDeviceId() {
        return new DeviceId().getDeviceId(context);
    }

    @SuppressLint("HardwareIds")
    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(context);
    }
}
