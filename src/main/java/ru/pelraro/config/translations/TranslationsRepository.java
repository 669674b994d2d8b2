/*
 * Keeps the app's string resources current using a local translations cache backed by a remote
 * source. refresh first loads the local copy. If that copy is missing, or the last remote request
 * is over a day old, it fetches from the remote storage; otherwise it merges the local strings
 * into the application's resources. A successful remote load is saved locally, stamps the request
 * time in the default shared preferences and is merged the same way.
 */
package ru.pelraro.config.translations;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class TranslationsRepository {

    /**
     * One day, which is 86,400,000 ms.
     */
    private static final long cacheLifetime = TimeUnit.DAYS.toMillis(1);
    private final RequestArbiter arbiter;
    private TranslationsStorage localStorage;
    private TranslationsStorage remoteStorage;
    private Context context;

    public TranslationsRepository(Context context, TranslationsStorage localStorage, TranslationsStorage remoteStorage) {
        this.context = context;
        this.arbiter = Locator.locate(context, RequestArbiter.class);
        this.localStorage = localStorage;
        this.remoteStorage = remoteStorage;
    }

    public void refresh() {
        Translations translations = loadLocal();
        // A stale local copy is not applied; the strings change only once the remote load
        // succeeds.
        if (isStale(translations)) {
            loadRemote();
        } else {
            applyTranslations(translations);
        }
    }

    private Translations loadLocal() {
        try {
            // Waits at most one second for the local read; a timeout, an interruption or a failure
            // all count as having no local copy.
            return localStorage.createLoadCommand().execute(arbiter).getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
        }
        return null;
    }

    private boolean isStale(Translations translations) {
        // With no saved time, the default of -1 keeps the sum far below now, so the first refresh
        // always goes remote. A request saved at time T and checked 2 hours later gives T +
        // 86,400,000 > T + 7,200,000, so the copy counts as fresh.
        return translations == null || (getLastRequestTime() + cacheLifetime) < System.currentTimeMillis();
    }

    private void loadRemote() {
        // The observer runs on the immediate scheduler and only sees success. A null result leaves
        // the timestamp untouched, so the next refresh asks the server again.
        remoteStorage.createLoadCommand().execute(arbiter).observe(Schedulers.immediate(), new SuccessObserver<Translations>() {
            @Override
            public void onDone(Translations translations) {
                onRemoteLoaded(translations);
            }

            public void onRemoteLoaded(Translations translations) {
                if (translations != null) {
                    // The save is started without waiting for its result.
                    localStorage.createSaveCommand(translations).execute(arbiter);
                    saveLastRequestTime();
                    applyTranslations(translations);
                }
            }
        });
    }

    private void applyTranslations(Translations translations) {
        // Requires the application context to be a MailApplication whose resources are
        // MailResources; the merger writes the given strings into them.
        MailApplication application = (MailApplication) context.getApplicationContext();
        MailResources mailResources = application.getResources();
        StringsMerger merger = new StringsMerger(mailResources, false);
        merger.merge(translations.getStrings());
    }

    private long getLastRequestTime() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("last_trans_request", -1);
    }

    private void saveLastRequestTime() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_trans_request", System.currentTimeMillis()).apply();
    }
}
