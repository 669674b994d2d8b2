/*
 * Starts every command in mSimultaneous through execute(selector), so each runs on the executor it
 * selects. It then collects each future's result in start order and stores combineResults of them
 * as the group result. After that, the inherited sequential loop runs any commands added with
 * addCommand, which may replace that result through setResult. Cancelling the group cancels the
 * running sequential command and every simultaneous one.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group whose commands all start at once, each on its own executor; when every one has ended the
 * group's result is combineResults of their results.
 */
public abstract class BaseSimultaneousCommandGroup extends CommandGroup {

    private final List<Command<?, ?>> mSimultaneous = new ArrayList<>();

    public BaseSimultaneousCommandGroup(Command<?, ?>... commands) {
        super();
        mSimultaneous.addAll(Arrays.asList(commands));
    }

    public BaseSimultaneousCommandGroup() {
        super();
    }

    public synchronized void addSimultaneousCommand(Command<?, ?> command) {
        mSimultaneous.add(command);
    }

    protected abstract Object combineResults(Map<Command<?, ?>, ResultHolder> results);

    @Override
    protected Object onExecute(ExecutorSelector selector) {
        // The copy is taken under the lock that addSimultaneousCommand uses, so a command added
        // during this run is not started in it.
        List<Command<?, ?>> commands;
        synchronized (this) {
            commands = new ArrayList<>(mSimultaneous);
        }
        // LinkedHashMap keeps the order of addition. Because commands are the keys, one instance
        // added twice keeps a single entry, holding the future of its later start.
        Map<Command<?, ?>, ObservableFuture<?>> futures = new LinkedHashMap<>();
        for (Command<?, ?> command : commands) {
            futures.put(command, command.execute(selector));
        }
        Map<Command<?, ?>, ResultHolder> results = new LinkedHashMap<>();
        for (Map.Entry<Command<?, ?>, ObservableFuture<?>> entry : futures.entrySet()) {
            // Once the group is cancelled, each future not yet visited is cancelled before its
            // result is read. A holder is still stored for it.
            if (isCancelled()) {
                entry.getValue().cancel();
            }
            results.put(entry.getKey(), ResultHolder.of(entry.getValue().obtainResult()));
        }
        setResult(combineResults(results));
        // sequential commands added with addCommand run afterwards
        super.onExecute(selector);
        // Returns getResult rather than the combined value, so a sequential step that calls
        // setResult decides the group's result.
        return getResult();
    }

    @Override
    protected void onCancelled() {
        // The parent cancels the sequential command now running. The loop below then cancels every
        // simultaneous command.
        super.onCancelled();
        synchronized (this) {
            for (Command<?, ?> command : mSimultaneous) {
                command.cancel();
            }
        }
    }
}
