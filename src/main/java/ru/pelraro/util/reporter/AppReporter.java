package ru.pelraro.util.reporter;

import android.content.Context;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.utils.Locator;

public class AppReporter extends BaseAppReporter {
    public AppReporter(Context context) {
        super(context);
    }

    public static AppReporter getInstance(Context context) {
        return Locator.from(context).locate(AppReporter.class);
    }

    public static AppReporter from(Context context) {
        return getInstance(context);
    }

    @Override
    public ErrorBuilder createBuilder() {
        // A plain builder with no session tracking or sound; it only shows the snackbar or the
        // toast.
        return new BaseBuilder<>(getContext(), getLifecycleHandler2());
    }

    /**
     * A builder of the app's error reporter, which counts the error and plays the error sound as
     * it reports.
     */
    public AbstractErrorReporter.Builder getErrorReporter() {
        return AbstractErrorReporter.getInstance(getContext()).createBuilder();
    }
}
