package ru.pelraro.setup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A start step that runs off the main thread, after the steps before it have registered their
 * services. All asynchronous steps share one background thread, so they run one at a time in the
 * order of the factory; a failing step is logged and does not stop the others.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpAsync")
public abstract class SetUpAsync implements SetUp {

    private static final Log LOG = Log.getLog(SetUpAsync.class);

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "setup-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public void setUp(final MailApplication application) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runAsync(application);
                } catch (RuntimeException e) {
                    LOG.e("Set-up " + SetUpAsync.this.getClass().getSimpleName() + " failed", e);
                }
            }
        });
    }

    public abstract void runAsync(MailApplication application);
}
