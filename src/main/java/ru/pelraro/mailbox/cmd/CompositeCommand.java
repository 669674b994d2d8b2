package ru.pelraro.mailbox.cmd;

/**
 * A command whose own code (execute()) runs other commands one by one through executeCommand and
 * decides from their results; it waits on its own executor, like a command group.
 */
public abstract class CompositeCommand<P, R> extends Command<P, R> {

    private volatile ExecutorSelector mSelector;
    private volatile Command<?, ?> mCurrent;

    public CompositeCommand() {
        super(null);
    }

    public CompositeCommand(P params) {
        super(params);
    }

    /**
     * The composite's own work. Subclasses write it under one of the names execute, doExecute,
     * run or call; each of these by default runs the next one.
     */
    @SuppressWarnings("unchecked")
    protected R execute() {
        return (R) doExecute();
    }

    protected Object doExecute() {
        return run();
    }

    protected Object run() {
        return call();
    }

    protected Object call() {
        throw new UnsupportedOperationException(getClass().getName() + " defines none of execute, doExecute, run, call");
    }

    @Override
    protected R onExecute(ExecutorSelector selector) {
        mSelector = selector;
        return execute();
    }

    /**
     * Runs a command with the selector this composite runs with and waits for its result; a
     * cancelled command gives null, a failed one fails the composite.
     */
    protected <T> T executeCommand(Command<?, T> command) {
        ExecutorSelector selector = mSelector != null ? mSelector : ExecutorSelectors.defaultSelector();
        mCurrent = command;
        try {
            if (isCancelled()) {
                command.cancel();
                return null;
            }
            return awaitCommand(command, selector);
        } finally {
            mCurrent = null;
        }
    }

    /**
     * The same as executeCommand.
     */
    protected <T> T execute(Command<?, T> command) {
        return executeCommand(command);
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
