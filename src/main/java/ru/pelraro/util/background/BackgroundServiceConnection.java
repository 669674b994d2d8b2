/*
 * Binds a service and, once connected, registers a waiter on its binder before starting the
 * service with the intent, so the completion cannot be missed. With a binder of any other kind, it
 * starts the service and finishes at once. Finishing unbinds this connection and then tells the
 * listener, if one was given.
 */
package ru.pelraro.util.background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds a background service, hands it the intent once bound and unbinds when the service has
 * handled it; the listener (may be null) is told then.
 */
public class BackgroundServiceConnection implements ServiceConnection {

    private final Context context;
    private final Intent intent;
    private final IntentCompleteListener completeListener;

    public BackgroundServiceConnection(Context context, Intent intent, IntentCompleteListener completeListener) {
        this.context = context;
        this.intent = intent;
        this.completeListener = completeListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof BackgroundServiceBinder) {
            ((BackgroundServiceBinder) service).waitFor(intent, new IntentCompleteListener() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
            context.startService(intent);
        } else {
            // Any other binder cannot report completion, so the intent is started and the
            // connection released without waiting.
            context.startService(intent);
            finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void finish() {
        context.unbindService(this);
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
