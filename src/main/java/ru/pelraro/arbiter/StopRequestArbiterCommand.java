package ru.pelraro.arbiter;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stops the arbiter and waits for its commands; its result is true when all of them ended in time.
 * It runs outside the arbiter, on the executor of the selector it is given.
 */
public class StopRequestArbiterCommand extends Command<RequestArbiter, Boolean> {

    private final long mTimeout;
    private final TimeUnit mUnit;

    public StopRequestArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit unit) {
        super(arbiter);
        mTimeout = timeout;
        mUnit = unit;
    }

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        return getParams().stop(mTimeout, mUnit);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.SYNC);
    }
}
