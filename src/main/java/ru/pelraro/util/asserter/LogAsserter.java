package ru.pelraro.util.asserter;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Writes assertion reports to the app log: the message, then each line of the description; an
 * error goes with its cause.
 */
@LogConfig(logLevel = Level.D, logTag = "LogAsserter")
public class LogAsserter implements Asserter {

    private static final Log LOG = Log.getLog(LogAsserter.class);

    @Override
    public void reportWithError(String message, Throwable cause, Description description) {
        LOG.e(message, cause);
        logDescription(description);
    }

    @Override
    public void reportMessage(String format, Description description) {
        LOG.w(format);
        logDescription(description);
    }

    private static void logDescription(Description description) {
        IterableVisitor visitor = new IterableVisitor();
        description.accept(visitor);
        for (String line : visitor.getContent()) {
            LOG.w(line);
        }
    }
}
