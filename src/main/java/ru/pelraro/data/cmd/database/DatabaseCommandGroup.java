package ru.pelraro.data.cmd.database;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs a database command as a group; the group's result is that command's response, and the
 * group tells which command it wraps.
 */
public class DatabaseCommandGroup extends CommandGroup {

    private final Class<?> commandClass;

    public DatabaseCommandGroup(Command<?, ?> command) {
        commandClass = command.getClass();
        addCommand(command);
    }

    public static DatabaseCommandGroup of(Command<?, ?> command) {
        return new DatabaseCommandGroup(command);
    }

    public static DatabaseCommandGroup wrap(Command<?, ?> command) {
        return new DatabaseCommandGroup(command);
    }

    public Class<?> getCommandClass() {
        return commandClass;
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result);
        return result;
    }
}
