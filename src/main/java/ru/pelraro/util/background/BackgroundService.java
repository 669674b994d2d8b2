/*
 * Runs queued intents on the IntentService worker thread and holds an optional partial wake lock
 * around each doWork call. Before an intent is queued, onStartCommand may wait for the app's data
 * layer to finish initializing. Once each intent is handled, the binder returned by onBind is told
 * about it.
 */
package ru.pelraro.util.background;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

/**
 *  Base class for service which need Wake Lock and also Safe initialization
 */
public abstract class BackgroundService extends IntentService {
    private final BackgroundServiceBinder binder = new BackgroundServiceBinder(this);
    private final SafeInitWorkDelegate safeInitDelegate;
    private final WakeLockDelegate wakeLockDelegate;

    public BackgroundService(String name, boolean useWakeLock, boolean useWorkerFallback) {
        super(name);
        safeInitDelegate = new SafeInitWorkDelegate(useWorkerFallback);
        // The service name also becomes the prefix of the wake lock tag.
        wakeLockDelegate = new WakeLockDelegate(useWakeLock, name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WakeLockDelegate.WakeLock wakeLock = wakeLockDelegate.acquireWakeLock(this);
        try {
            wakeLock.acquire();
            if (intent != null) {
                doWork(intent);
            }
        } finally {
            // Runs even if doWork throws or the intent is null, so the lock is released and the
            // binder notified whether or not doWork finished normally.
            wakeLock.release();
            binder.onIntentHandled(intent);
        }
    }

    /**
     * make sure that underlying app is initialized before
     * main work of intent service
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return safeInitDelegate.runOrDefer(this, new SafeInitWorkDelegate.WorkHandler<Integer>() {

            @Override
            public Integer onDirect() {
                return superStartCommand();
            }

            @Override
            public Integer onDeferred() {
                // While initialization is pending, the intent is not queued yet and
                // START_NOT_STICKY is returned at once. onReady queues it later through
                // super.onStartCommand, whose return value is then unused.
                return defaultResult();
            }

            @Override
            public void onReady() {
                superStartCommand();
            }

            public Integer superStartCommand() {
                return BackgroundService.super.onStartCommand(intent, flags, startId);
            }

            public Integer defaultResult() {
                return START_NOT_STICKY;
            }
        });
    }

    /**
     * Do work on service background thread
     */
    protected abstract void doWork(final Intent intent);
}
