/*
 * Starts a background service in one of three ways: by startService when built with startDirectly,
 * otherwise by binding with auto-create, and, when binding is refused, by scheduling a worker that
 * starts it. The optional listener is called right after startService or the worker scheduling;
 * when binding, it is passed to the connection.
 */
package ru.pelraro.util.background;

import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;

import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.serialization.SerializableIntent;

@LogConfig(logTag = "BackgroundServiceStarter", logLevel = Level.D)
public class BackgroundServiceStarter {
    private static final Log log = Log.getLog(BackgroundServiceStarter.class);

    private final boolean startDirectly;

    public BackgroundServiceStarter(boolean startDirectly) {
        this.startDirectly = startDirectly;
    }

    public void start(Context context, Intent intent) {
        startWithListener(context, intent, null);
    }

    public void startWithListener(Context context, Intent intent, IntentCompleteListener completeListener) {
        if (startDirectly) {
            startPlain(context, intent, completeListener);
        } else {
            try {
                // bindService throws ReceiverCallNotAllowedException when called with a
                // BroadcastReceiver's context, which is the case the worker fallback covers.
                startBound(context, intent, completeListener);
            } catch (ReceiverCallNotAllowedException careException) {
                log.w("Unable to bind service from broadcast receiver", careException);
                startViaWorker(context, intent, completeListener);
            }
        }
    }

    private void startBound(Context context, Intent intent, IntentCompleteListener completeListener) throws ReceiverCallNotAllowedException {
        context.bindService(
                intent,
                new BackgroundServiceConnection(context, intent, completeListener),
                Context.BIND_AUTO_CREATE);
    }

    private void startViaWorker(Context context, Intent intent, IntentCompleteListener completeListener) {
        StartServiceWorker.Params params = new StartServiceWorker.Params();
        // The intent is wrapped so it can be stored in the work's input data.
        params.setIntent(new SerializableIntent(intent));
        // Every fallback request uses the same unique name.
        WorkRequest workRequest = new WorkRequest.Builder<>(StartServiceWorker.class, "StartServiceWorkerUniqueId")
                .setInputData(params.toData())
                .build();
        Locator.locate(context, WorkScheduler.class).schedule(workRequest);
        // The listener fires once the work is scheduled, before the service has started.
        notifyComplete(completeListener);
    }

    private void startPlain(Context context, Intent intent, IntentCompleteListener completeListener) {
        context.startService(intent);
        // Here too the listener fires as soon as startService returns, not when the intent is
        // handled.
        notifyComplete(completeListener);
    }

    private void notifyComplete(IntentCompleteListener completeListener) {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
