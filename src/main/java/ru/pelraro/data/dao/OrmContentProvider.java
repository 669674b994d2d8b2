package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Content provider that owns one OrmLite database helper. Code of the same process reaches the
 * helper through the provider's authority.
 */
public abstract class OrmContentProvider extends ContentProvider {

    private OrmLiteSqliteOpenHelper helper;

    public abstract OrmLiteSqliteOpenHelper initHelper();

    @Override
    public boolean onCreate() {
        return true;
    }

    public synchronized OrmLiteSqliteOpenHelper getDataBaseHelper() {
        if (helper == null) {
            helper = initHelper();
        }
        return helper;
    }

    /**
     * The helper of the provider registered under authority in this process.
     *
     * @throws IllegalStateException when no such provider runs in this process
     */
    @SuppressWarnings("unchecked")
    public static <T extends OrmLiteSqliteOpenHelper> T getDataBaseHelper(Context context, String authority) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
        if (client == null) {
            throw new IllegalStateException("No content provider for " + authority);
        }
        try {
            return (T) ((OrmContentProvider) client.getLocalContentProvider()).getDataBaseHelper();
        } finally {
            client.release();
        }
    }
}
