package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * A command made of commands run one after another, each on its own executor, while the group
 * waits on its own (the selector's command-group executor). Commands may be added while it runs
 * (onExecuteCommand often adds the next step from a result); the group's result is what the steps
 * set with setResult. Cancelling the group cancels the running command and skips the rest.
 */
public abstract class BaseCommandGroup<R> extends Command<Void, R> {

    private final LinkedList<Command<?, ?>> mCommands = new LinkedList<>();
    private volatile Command<?, ?> mCurrent;

    public BaseCommandGroup() {
        super(null);
    }

    public synchronized void addCommand(Command<?, ?> command) {
        mCommands.add(command);
    }

    public synchronized void addCommandAtFront(Command<?, ?> command) {
        mCommands.addFirst(command);
    }

    public synchronized void removeAllCommands() {
        mCommands.clear();
    }

    public synchronized boolean hasMoreCommands() {
        return !mCommands.isEmpty();
    }

    public synchronized List<Command<?, ?>> getCommands() {
        return new ArrayList<>(mCommands);
    }

    public Command<?, ?> getCurrentCommand() {
        return mCurrent;
    }

    private synchronized Command<?, ?> nextCommand() {
        return mCommands.poll();
    }

    @Override
    protected R onExecute(ExecutorSelector selector) {
        Command<?, ?> command;
        while (!isCancelled() && (command = nextCommand()) != null) {
            mCurrent = command;
            try {
                onExecuteCommand(command, selector);
            } catch (JSONException e) {
                throw new IllegalStateException("Step " + command.getClass().getSimpleName() + " of "
                        + getClass().getSimpleName() + " read a malformed reply", e);
            } finally {
                mCurrent = null;
            }
        }
        return getResult();
    }

    /**
     * Runs one command of the group and waits for its result. A failed command fails the group;
     * a cancelled one gives null. Subclasses that read the result may fail on malformed JSON,
     * which fails the group.
     */
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        return awaitCommand(command, selector);
    }

    @Override
    protected void onCancelled() {
        Command<?, ?> current = mCurrent;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getCommandGroupExecutor();
    }
}
