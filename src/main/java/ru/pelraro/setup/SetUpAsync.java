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
 * services. The asynchronous steps of an application share one background thread, so they run one
 * at a time in the order of the factory; a failing step is logged and does not stop the others. A
 * new application gets a thread of its own, so that a step of an earlier one that never ends holds
 * up none of its steps.
 */
@LogConfig(logLevel = Level.D, logTag = "SetUpAsync")
public abstract class SetUpAsync implements SetUp {

    private static final Log LOG = Log.getLog(SetUpAsync.class);

    private static MailApplication sApplication;
    private static ExecutorService sExecutor;

    private static synchronized ExecutorService executorOf(MailApplication application) {
        if (application != sApplication) {
            if (sExecutor != null) {
                sExecutor.shutdown();
            }
            sApplication = application;
            sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "setup-async");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sExecutor;
    }

    @Override
    public void setUp(final MailApplication application) {
        executorOf(application).execute(new Runnable() {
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
