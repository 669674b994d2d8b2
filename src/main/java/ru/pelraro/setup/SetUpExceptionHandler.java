/*
 * Replaces the process-wide default handler on each setUp call, so a second call would wrap the
 * first logger and each exception would be logged twice.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Logs every uncaught exception before the handler that was in place (the platform's, or a crash
 * reporter's) handles it.
 */
@LogConfig(logLevel = Level.E, logTag = "SetUpExceptionHandler")
class SetUpExceptionHandler implements SetUp {

    private static final Log LOG = Log.getLog(SetUpExceptionHandler.class);

    @Override
    public void setUp(MailApplication application) {
        // Read before the replacement below; read afterwards, it would be the new handler itself,
        // which would then call itself without end.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                LOG.e("Uncaught exception in " + thread.getName(), throwable);
                // Null when no default handler was set, and then the log entry is all that
                // happens.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
