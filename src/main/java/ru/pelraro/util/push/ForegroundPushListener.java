package ru.pelraro.util.push;

import android.app.Activity;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Brings the push registration up to date each time the app comes to the foreground.
 */
public class ForegroundPushListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final MailApplication application;

    public ForegroundPushListener(MailApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground(Activity activity) {
        application.updatePushTransport();
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
