/*
 * Stores the current push token and an "expired" copy of it in a private SharedPreferences file
 * named by the caller. saveExpiredToken copies whatever the current token is at that moment, so it
 * must run before clearToken for the old value to be kept. Writes use apply, which updates memory
 * at once and persists in the background.
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTokenStorage implements TokenStorage {
    private static final String PROPERTY_REG_ID = "regId";
    private static final String REG_ID_UNSUBSCRIBE = "regId_unsubscribe";
    private final Context mContext;
    private final String mStorageName;

    public SharedPreferencesTokenStorage(Context context, String storageName) {
        mContext = context;
        mStorageName = storageName;
    }

    @Override
    public String loadToken() {
        return getPreferences().getString(PROPERTY_REG_ID, null);
    }

    @Override
    public void saveToken(String token) {
        getPreferences().edit().putString(PROPERTY_REG_ID, token).apply();
    }

    @Override
    public void clearToken() {
        getPreferences().edit().remove(PROPERTY_REG_ID).apply();
    }

    @Override
    public String loadExpiredToken() {
        return getPreferences().getString(REG_ID_UNSUBSCRIBE, null);
    }

    @Override
    public void saveExpiredToken() {
        // With no current token the stored value is null, which SharedPreferences treats like
        // removing the key, so loadExpiredToken then returns null.
        getPreferences().edit().putString(REG_ID_UNSUBSCRIBE, loadToken()).apply();
    }

    @Override
    public void clearExpiredToken() {
        getPreferences().edit().remove(REG_ID_UNSUBSCRIBE).apply();
    }

    private SharedPreferences getPreferences() {
        // The preferences file is looked up on every call rather than cached.
        return mContext.getSharedPreferences(mStorageName, Context.MODE_PRIVATE);
    }
}
