/*
 * Wraps one command in a command group that runs it on the executor named by executorName and
 * copies its result into the group's own result.
 */
package ru.pelraro.data.cmd.database;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a command on the serial executor, so that commands wrapped so run one after another; the
 * result is the wrapped command's.
 */
public class SerialCommand extends CommandGroup {

    private final String executorName;

    /**
     * Subclasses may pass another executor name; of and wrap always use SERIAL.
     */
    protected SerialCommand(Command<?, ?> command, String executorName) {
        this.executorName = executorName;
        addCommand(command);
    }

    public static SerialCommand of(Command<?, ?> command) {
        return new SerialCommand(command, "SERIAL");
    }

    public static SerialCommand wrap(Command<?, ?> command) {
        return of(command);
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // Stores the wrapped command's value as the group's result so callers of the group receive
        // it.
        setResult(result);
        return result;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(executorName);
    }
}
