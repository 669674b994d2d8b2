package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.HelpersStorageImpl;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.config.StringsStorage;

/**
 * The storages that plates and their show rules keep their state in: period storages in the
 * preferences (kept across runs) or in memory (kept for this run), strings from the resources and
 * the mailbox's helpers.
 */
public class StorageProviderImpl implements StorageProvider {

    private static StorageProviderImpl sInstance;

    private final Context mContext;

    private StorageProviderImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The provider of the given context's application (one per application).
     */
    public static synchronized StorageProviderImpl from(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new StorageProviderImpl(context);
        }
        return sInstance;
    }

    @Override
    public StringsStorage getStringsStorage() {
        return new StringsStorage() {
            @Override
            public String getString(int resId) {
                return mContext.getString(resId);
            }
        };
    }

    @Override
    public HelpersStorage getHelpersStorage() {
        return new HelpersStorageImpl(mContext);
    }

    /**
     * A storage in memory, for counters of this run of the app.
     */
    @Override
    public PeriodStorage createPeriodStorage(String namespace, String prefix) {
        return getInMemoryPeriodStorage(namespace, prefix);
    }

    /**
     * A storage in the preferences, for counters kept across runs.
     */
    @Override
    public PeriodStorage openPeriodStorage(String namespace, String prefix) {
        return getPersistentPeriodStorage(namespace, prefix);
    }

    public PeriodStorage getStorage(String namespace, String prefix) {
        return getInMemoryPeriodStorage(namespace, prefix);
    }

    @Override
    public PeriodStorage getPersistentPeriodStorage(String namespace, String prefix) {
        return new PeriodStorage.PreferenceStorage(namespace, prefix, mContext);
    }

    @Override
    public PeriodStorage getInMemoryPeriodStorage(String namespace, String prefix) {
        return new PeriodStorage.InMemoryStorage(namespace, prefix);
    }
}
