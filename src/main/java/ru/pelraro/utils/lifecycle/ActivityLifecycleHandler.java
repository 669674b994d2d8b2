package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities (registered as the application's lifecycle callbacks): which one
 * is on top, whether the app is in the foreground, and who wants to know when that changes.
 */
public interface ActivityLifecycleHandler extends Application.ActivityLifecycleCallbacks {

    void addListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    void addAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    void removeAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    /**
     * True while some activity of the app is started.
     */
    boolean isAppInForeground(Activity activity);

    boolean isInBackground(Activity activity);

    /**
     * True while this activity is started (visible).
     */
    boolean isActivityShown(Activity activity);

    /**
     * Runs the action with the top activity (a reference to null when there is none).
     */
    <T> T executeOnTop(ActivityAction<T> action);

    interface ActivityAction<T> {
        T perform(WeakReference<Activity> reference);
    }
}
