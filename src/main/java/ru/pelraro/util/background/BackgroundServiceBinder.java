/*
 * Keeps a list of intents that bound clients wait on, each paired with its listener. When the
 * service reports an intent handled, each waiting entry whose intent filter-equals it is removed
 * and its listener is called.
 */
package ru.pelraro.util.background;

import android.content.Intent;
import android.os.Binder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The binder of a {@link BackgroundService}: a bound starter waits on it for its intent to be
 * handled (intents are matched with {@link Intent#filterEquals}).
 */
public class BackgroundServiceBinder extends Binder {

    private final BackgroundService service;
    private final List<Waiting> waiting = new ArrayList<>();

    public BackgroundServiceBinder(BackgroundService service) {
        this.service = service;
    }

    public BackgroundService getService() {
        return service;
    }

    public void waitFor(Intent intent, IntentCompleteListener listener) {
        synchronized (waiting) {
            waiting.add(new Waiting(intent, listener));
        }
    }

    public void onIntentHandled(Intent intent) {
        if (intent == null) {
            return;
        }
        // Listeners are collected under the lock and called after it is released, so a listener
        // may call waitFor again without the list changing while it is iterated.
        List<IntentCompleteListener> done = new ArrayList<>();
        synchronized (waiting) {
            Iterator<Waiting> iterator = waiting.iterator();
            while (iterator.hasNext()) {
                Waiting entry = iterator.next();
                // filterEquals compares action, data, type, component and categories but not
                // extras, so intents that differ only in extras release each other's waiters.
                if (entry.intent.filterEquals(intent)) {
                    done.add(entry.listener);
                    iterator.remove();
                }
            }
        }
        for (IntentCompleteListener listener : done) {
            listener.onComplete();
        }
    }

    private static class Waiting {
        private final Intent intent;
        private final IntentCompleteListener listener;

        Waiting(Intent intent, IntentCompleteListener listener) {
            this.intent = intent;
            this.listener = listener;
        }
    }
}
