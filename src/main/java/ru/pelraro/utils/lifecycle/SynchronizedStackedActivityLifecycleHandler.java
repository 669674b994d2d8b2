/*
 * Runs the state-changing callbacks and the queries under the handler's monitor, so a thread never
 * reads the lists while another changes them. Listener registration is not overridden and relies
 * on the copy-on-write list. The listeners and the executeOnTop action run while the lock is held.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * A StackedActivityLifecycleHandler that may be asked from any thread: every call holds its lock.
 */
public class SynchronizedStackedActivityLifecycleHandler extends StackedActivityLifecycleHandler {

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    @Override
    public synchronized boolean isAppInForeground(Activity activity) {
        return super.isAppInForeground(activity);
    }

    @Override
    public synchronized boolean isActivityShown(Activity activity) {
        return super.isActivityShown(activity);
    }

    @Override
    public synchronized <T> T executeOnTop(ActivityAction<T> action) {
        // The inherited code calls getTopActivity, which takes this same lock again. Java monitors
        // are reentrant, so the call does not block.
        return super.executeOnTop(action);
    }

    @Override
    public synchronized Activity getTopActivity() {
        return super.getTopActivity();
    }
}
