/*
 * Base for the app's error reporter: instances are looked up through the Locator by this class,
 * and its builders add a silence option to the shared error builder.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.utils.Locator;

public abstract class AbstractErrorReporter extends BaseAppReporter<AbstractErrorReporter.Builder> implements ErrorReporter {

    public static AbstractErrorReporter getInstance(Context context) {
        return Locator.from(context).locate(AbstractErrorReporter.class);
    }

    public static AbstractErrorReporter from(Context context) {
        return getInstance(context);
    }

    public AbstractErrorReporter(Context context) {
        super(context);
    }

    @Override
    public abstract void flush();

    /**
     * A fresh builder of this reporter, as createBuilder.
     */
    public Builder newBuilder() {
        return createBuilder();
    }

    /**
     * silence() keeps the fluent chain going; in AppErrorReporter it turns off the error sound for
     * that one report.
     */
    public interface Builder extends ErrorBuilder<Builder> {
        Builder silence();
    }
}
