package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LogCollector;

/**
 * Registers the collector of the application's log lines, which crash and assertion reports
 * attach.
 */
class SetUpApplicationLogging extends SetUpService<LogCollector> {

    SetUpApplicationLogging() {
        super(LogCollector.class);
    }

    @Override
    public LogCollector createService(MailApplication application) {
        return new LogCollector();
    }
}
