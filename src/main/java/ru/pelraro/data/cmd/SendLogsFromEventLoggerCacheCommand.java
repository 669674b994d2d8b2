/*
 * Runs on the COMPUTATION executor and forwards the analytics events buffered in an
 * EventLoggerCache to an EventLogger. sendLogs first takes a snapshot of the ordinary events and
 * then one of the radar events. It passes each entry on with the key as the event name and the
 * value as its parameter map. It then clears the cache and returns OK. Params equality over the
 * logger and cache pair lets two commands built from the same pair compare as equal.
 */
package ru.pelraro.data.cmd;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SendLogsFromEventLoggerCacheCommand")
public class SendLogsFromEventLoggerCacheCommand extends Command<SendLogsFromEventLoggerCacheCommand.Params, CommandStatus<?>> {

    private static final Log log = Log.getLog(SendLogsFromEventLoggerCacheCommand.class);

    public SendLogsFromEventLoggerCacheCommand(EventLogger eventLogger, EventLoggerCache eventLoggerCache) {
        super(new Params(eventLogger, eventLoggerCache));
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return sendLogs(selector);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }

    protected CommandStatus<?> sendLogs(ExecutorSelector selector) {
        // The map is raw, so the loop casts each key to String and each value to Map. An entry of
        // another type throws ClassCastException in the middle of the loop.
        Map logEvents = getParams().cache.getEventSnapshot();
        // Writes the whole snapshot, with its contents, to the debug log.
        log.d("Log events : " + logEvents.toString() + ". Log events size : " + logEvents.size());
        for (Map.Entry event : (Set<Map.Entry>) logEvents.entrySet()) {
            getParams().logger.logEvent((String) event.getKey(), (Map) event.getValue());
        }
        // Radar events are sent after all the ordinary ones, through logRadarEvent instead of
        // logEvent.
        Map logRadarEvents = getParams().cache.getRadarEventSnapshot();
        log.d("Log radar events : " + logRadarEvents.toString() + ". Log radar events size : " + logRadarEvents.size());
        for (Map.Entry event : (Set<Map.Entry>) logRadarEvents.entrySet()) {
            getParams().logger.logRadarEvent((String) event.getKey(), (Map) event.getValue());
        }
        // Runs only after both loops have finished. If a logging call throws, the cache is not
        // cleared.
        getParams().cache.clearCaches();
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final EventLogger logger;
        private final EventLoggerCache cache;

        public Params(EventLogger logger, EventLoggerCache cache) {
            this.logger = logger;
            this.cache = cache;
        }

        public EventLoggerCache getCache() {
            return cache;
        }

        public EventLogger getLogger() {
            return logger;
        }

        /**
         * Two Params are equal when both the logger and the cache are equal, which matches
         * hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return Objects.equals(logger, params.logger) &&
                    Objects.equals(cache, params.cache);
        }

        @Override
        public int hashCode() {
            return Objects.hash(logger, cache);
        }
    }
}
