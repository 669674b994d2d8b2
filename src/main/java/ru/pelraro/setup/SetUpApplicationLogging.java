package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LogCollector;
import ru.pelraro.util.analytics.logger.LogFilterSettings;
import ru.pelraro.util.log.Log;

/**
 * Registers the collector of the application's log lines, which crash and assertion reports
 * attach, and makes every log hide what the default LogFilterSettings match (logins, names,
 * tokens, passwords).
 */
class SetUpApplicationLogging extends SetUpService<LogCollector> {

    SetUpApplicationLogging() {
        super(LogCollector.class);
    }

    @Override
    public LogCollector createService(MailApplication application) {
        Log.addConstraints(LogFilterSettings.createDefault().getConstraints());
        return new LogCollector();
    }
}
