/*
 * Reads the id from private preferences. On the first read it makes a random UUID, strips the
 * dashes to leave 32 hex characters, and stores it.
 */
package ru.pelraro.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this installation tells the servers: made once and kept in the app's preferences.
 */
public class DeviceId {

    private static final String PREFS = "device_id";
    private static final String KEY = "id";

    public synchronized String getDeviceId(Context context) {
        // Callers make a new DeviceId each time, so the class lock is what makes read-then-write
        // one step across them. Two first calls therefore get the same id.
        synchronized (DeviceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the id, so the next read sees it.
                prefs.edit().putString(KEY, id).apply();
            }
            return id;
        }
    }

    public String getId(Context context) {
        return getDeviceId(context);
    }
}
