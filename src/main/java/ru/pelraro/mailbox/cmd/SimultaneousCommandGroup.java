/*
 * Combines the per-command results of a command group into a map keyed by command, and exposes
 * that map read-only.
 */
package ru.pelraro.mailbox.cmd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SimultaneousCommandGroup", logLevel = Level.W)
public class SimultaneousCommandGroup extends BaseSimultaneousCommandGroup {

    public SimultaneousCommandGroup(Command... commands) {
        super(commands);
    }

    public SimultaneousCommandGroup() {
        super();
    }

    @Override
    protected Object combineResults(Map<Command<?, ?>, ResultHolder> results) {
        return collectResults(results);
    }

    protected Map<Command<?, ?>, Object> collectResults(Map<Command<?, ?>, ResultHolder> results) {
        // A HashMap, so the input's iteration order is not kept; keys come straight from results,
        // so there are no duplicates.
        Map<Command<?, ?>, Object> resultMap = new HashMap<>();
        for (Map.Entry<Command<?, ?>, ResultHolder> entry : results.entrySet()) {
            resultMap.put(entry.getKey(), entry.getValue().getResult());
        }
        return resultMap;
    }

    @Override
    public synchronized Map<Command<?, ?>, Object> getResult() {
        Map<Command<?, ?>, Object> result = (Map<Command<?, ?>, Object>) super.getResult();
        // The cast assumes the stored result is a map like the one combineResults builds; null
        // becomes an empty map, and otherwise callers get an unmodifiable view rather than a copy.
        return result == null ? Collections.<Command<?, ?>, Object>emptyMap() : Collections.unmodifiableMap(result);
    }
}
