/*
 * Starts loading the actual configuration and tells registered listeners when the app may stop
 * waiting for it. On first launch it waits for the load through
 * CheckLoadActualConfigurationCommand, bounded by a stored delay; on later launches it reports
 * done at once while the load goes on. Whether the outcome is success, error or cancellation, the
 * observer runs on the main thread, marks waiting as done and notifies the listeners.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Notifies listeners once waiting for the actual configuration is over.
 */
@LogConfig(logLevel = Level.D, logTag = "InitConfigurationRepoManager")
public class InitConfigurationRepoManager {

    private static final Log log = Log.getLog(InitConfigurationRepoManager.class);

    /**
     * Copy-on-write, so notifyWaitingDone can iterate while listeners are added or removed from
     * other callbacks.
     */
    private final CopyOnWriteArrayList<LoadActualConfigurationListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a listener added on another thread sees waiting is over; once true, it is
     * never reset here.
     */
    private volatile boolean waitingDone;
    private final Context context;

    public interface LoadActualConfigurationListener {
        void onWaitingDone();
    }

    /**
     * Holds the manager explicitly; done, error and cancelled all end the wait the same way,
     * whatever the status.
     */
    private static class OnLoadActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus> {
        private final InitConfigurationRepoManager manager;

        OnLoadActualConfigurationObserver(InitConfigurationRepoManager manager) {
            this.manager = manager;
        }

        @Override
        public void onDone(CommandStatus commandStatus) {
            onConfigurationLoaded(commandStatus);
        }

        @Override
        public void onError(Exception e) {
            manager.notifyWaitingDone();
        }

        @Override
        public void onCancelled() {
            manager.notifyWaitingDone();
        }

        public void onConfigurationLoaded(CommandStatus commandStatus) {
            manager.notifyWaitingDone();
        }
    }

    public InitConfigurationRepoManager(Context applicationContext) {
        context = applicationContext;
    }

    public static InitConfigurationRepoManager from(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    public static InitConfigurationRepoManager getInstance(Context context) {
        return from(context);
    }

    public void loadActualConfiguration() {
        startActualConfigurationCheck().observe(Schedulers.mainThread(), new OnLoadActualConfigurationObserver(this));
    }

    public void addListener(LoadActualConfigurationListener listener) {

        if (waitingDone) {
            listener.onWaitingDone();
        } else {
            listeners.add(listener);
        }
    }

    public void notifyWaitingDone() {
        // Set before the loop, so an addListener call during or after notification calls its
        // listener directly instead of queuing it.
        waitingDone = true;

        for (LoadActualConfigurationListener listener : listeners) {
            listener.onWaitingDone();
        }
    }

    public void removeListener(LoadActualConfigurationListener listener) {
        listeners.remove(listener);
    }

    private ObservableFuture<CommandStatus> startActualConfigurationCheck() {
        // The load starts on every call; only the wait on it depends on whether this is the first
        // launch.
        ObservableFuture<CommandStatus<Configuration>> future = Locator.from(context).locate(ActualConfigurationLoader.class).loadConfiguration();
        if (SplashScreenActivity.isFirstLaunch(context)) {
            long checkTimeoutMs = getCheckDelay(context);
            return new CheckLoadActualConfigurationCommand(context, future, checkTimeoutMs, TimeUnit.MILLISECONDS)
                    .execute(Locator.locate(context, RequestArbiter.class));
        }
        // A future already done with null, so the main-thread observer fires onDone at once and
        // listeners are released without waiting.
        return new AlreadyDoneObservableFuture<>(null);
    }

    /**
     * The delay is in milliseconds and is 4000 when the preference was never set.
     */
    private static long getCheckDelay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                "check_load_actual_config_delay", 4000);
    }

}
