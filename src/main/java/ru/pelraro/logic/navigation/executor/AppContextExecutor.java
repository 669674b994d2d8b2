/*
 * Runs pending actions from a non-activity context, such as the application context, and adds the
 * new-task flag wherever an activity is launched.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class AppContextExecutor extends ContextExecutor<Context> {

    public AppContextExecutor(Context context) {
        super(context);
    }

    @Override
    protected void startActivityInternal(Intent intent) {
        Context context = getContext();
        if (context != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void openCustomTab(String url) {
        Context context = getContext();
        if (context != null) {
            new CustomTab(url)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .launch(context);
        }
    }

    @Override
    public void showError(String errorMessage) {
        Context context = getContext();
        if (context != null) {
            // Errors go through the reporter with withoutLogging set and with no snackbar updater,
            // unlike the activity executor.
            AbstractErrorReporter.getInstance(context).createBuilder()
                    .setMessage(errorMessage)
                    .withoutLogging()
                    .report();
        }
    }
}
