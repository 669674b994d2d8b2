/*
 * Runs pending actions from an activity. Intents and custom tabs start on the activity itself, and
 * errors are reported through the activity's snackbar when it offers one.
 */
package ru.pelraro.logic.navigation.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.snackbar.SnackbarUpdater;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class ActivityContextExecutor extends ContextExecutor<Activity> {

    public ActivityContextExecutor(Activity activity) {
        super(activity);
    }

    @Override
    protected void startActivityInternal(Intent intent) {
        Activity activity = getContext();
        // The activity is held weakly and may already have been collected; in that case the call
        // does nothing. Starting from an activity needs no new-task flag.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openCustomTab(String url) {
        Activity activity = getContext();
        if (activity != null) {
            new CustomTab(url).launch(activity);
        }
    }

    @Override
    public void showError(String errorMessage) {
        Context context = getContext();
        if (context != null) {
            ErrorBuilder errorBuilder = AbstractErrorReporter.getInstance(getContext()).createBuilder()
                    .setMessage(errorMessage);
            // Only activities that implement SnackbarUpdater get their snackbar wired in; other
            // activities report through the builder alone.
            if (context instanceof SnackbarUpdater) {
                errorBuilder.setSnackbarUpdater((SnackbarUpdater) context);
            }
            errorBuilder.report();
        }
    }
}
