/*
 * Waits, up to a given timeout, for a configuration load that is already running and turns its
 * outcome into a plain OK or ERROR status. The caller supplies the future; the command only blocks
 * on it on the default executor and times the wait with the performance monitor's actual-config
 * wait timer. A timeout, an interruption or a failed future yields ERROR, and so does a completed
 * load whose status is not OK. Params carries the timeout and its unit and compares by value.
 */
package ru.pelraro.config;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CheckLoadActualConfigurationCommand")
public class CheckLoadActualConfigurationCommand extends Command<CheckLoadActualConfigurationCommand.Params, CommandStatus> {

    private static final Log log = Log.getLog(CheckLoadActualConfigurationCommand.class);

    private final ObservableFuture<CommandStatus<Configuration>> future;
    private final PerformanceMonitor performanceMonitor;

    public CheckLoadActualConfigurationCommand(Context context, ObservableFuture<CommandStatus<Configuration>> future, long timeoutMs, TimeUnit timeUnit) {
        super(new Params(timeoutMs, timeUnit));
        performanceMonitor = PerformanceMonitor.from(context);
        this.future = future;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        return loadConfiguration(executorSelector);
    }

    protected CommandStatus loadConfiguration(ExecutorSelector selector) {
        long timeoutMs = getParams().getTimeout();
        TimeUnit timeUnit = getParams().getUnit();
        CommandStatus<Configuration> result;
        try {
            performanceMonitor.getActualConfigWaitTimer().start();
            // Blocks the executor thread for at most the timeout, for example 4000 MILLISECONDS;
            // the timer starts just before this call, so it measures only this wait.
            result = future.getOrThrow(timeoutMs, timeUnit);
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            log.e("Unable to load actual configuration in : " + timeoutMs + " " + timeUnit.toString());
            return new CommandStatus.ERROR<>();
        } finally {
            // Stopped in finally, so the timer is closed on success, timeout and interruption
            // alike, before the result is inspected.
            performanceMonitor.getActualConfigWaitTimer().stop();
        }

        // A future that finishes in time can still carry a failed status; only an OK status counts
        // as success, and the loaded configuration itself is not passed on.
        if (NetworkCommand.statusOK(result)) {
            log.d("Actual configuration is " + result);
            return new CommandStatus.OK<>();
        } else {
            log.d("Failed to load configuration");
            return new CommandStatus.ERROR<>();
        }
    }

    public static class Params {
        private final long timeout;
        private final TimeUnit unit;

        public Params(Long timeout, TimeUnit unit) {
            this.timeout = timeout;
            this.unit = unit;
        }

        public long getTimeout() {
            return timeout;
        }

        public TimeUnit getUnit() {
            return unit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (timeout != params.timeout) return false;
            if (unit != params.unit) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit timeout into 32 bits by XOR-ing its two halves: 4000 has a zero
            // high half, so this gives 4000, and the next line yields 31 * 4000 plus the unit's
            // hash.
            int result = (int) (timeout ^ (timeout >>> 32));
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            return result;
        }
    }
}
