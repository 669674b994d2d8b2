/*
 * Asks CommonDataManager to send notification analytics each time the app comes to the foreground;
 * going to the background does nothing.
 */
package ru.pelraro.logic.analytics;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class NotificationAnalyticsSender implements StackedActivityLifecycleHandler.AppVisibilityListener{
    @Override
    public void onForeground(Activity activity) {
        CommonDataManager.from(activity).sendNotificationAnalytics();
    }

    @Override
    public void onBackground(Activity activity) {

    }
}
