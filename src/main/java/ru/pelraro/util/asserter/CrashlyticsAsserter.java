/*
 * The message and each description line are logged before anything is recorded, so Crashlytics
 * includes them with the next report it sends; for reportWithError that is the non-fatal recorded
 * at the end.
 */
package ru.pelraro.util.asserter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Logs the message and the description lines to Crashlytics; errors are additionally
 * recorded as non-fatal exceptions.
 */
public class CrashlyticsAsserter implements Asserter {
    @Override
    public void reportWithError(String message, Throwable cause, Description description) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        for (String line : visitor.getContent()) {
            crashlytics.log(line);
        }
        crashlytics.recordException(cause);
    }

    @Override
    public void reportMessage(String message, Description description) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        // Without recordException these lines only surface with whatever later crash or non-fatal
        // report is sent.
        for (String line : visitor.getContent()) {
            crashlytics.log(line);
        }
    }
}
