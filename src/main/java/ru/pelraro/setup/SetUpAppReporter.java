/*
 * Registers an AppReporter, made for the application, under its own class so that other parts can
 * locate it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.reporter.AppReporter;

class SetUpAppReporter extends SetUpService<AppReporter> {

    SetUpAppReporter() {
        super(AppReporter.class);
    }

    @Override
    public AppReporter createService(MailApplication application) {
        return new AppReporter(application);
    }
}
