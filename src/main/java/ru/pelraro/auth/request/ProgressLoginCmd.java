package ru.pelraro.auth.request;

import org.json.JSONException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

/**
 * A sign-in of several requests that tells its listeners the step it has reached. Its result is
 * the status of its last request.
 */
public abstract class ProgressLoginCmd extends CommandGroup implements ProgressObservable<ProgressStep> {

    private final List<ProgressListener<ProgressStep>> mObservers = new CopyOnWriteArrayList<>();

    @Override
    public void addObserver(ProgressListener<ProgressStep> listener) {
        mObservers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<ProgressStep> listener) {
        mObservers.remove(listener);
    }

    @Override
    public List<ProgressListener<ProgressStep>> getObservers() {
        return mObservers;
    }

    @Override
    public void notifyObservers(ProgressStep progressData) {
        for (ProgressListener<ProgressStep> listener : mObservers) {
            listener.updateProgress(progressData);
        }
    }

    /**
     * The step a request stands for, told before it runs; null tells nothing.
     */
    protected abstract ProgressStep getStep(Command<?, ?> command);

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        ProgressStep step = getStep(command);
        if (step != null) {
            notifyObservers(step);
        }
        T status = super.onExecuteCommand(command, selector);
        setResult(status);
        onRequestDone(command, status);
        return status;
    }

    /**
     * Called after each request with its status; may add the next one.
     */
    protected void onRequestDone(Command<?, ?> command, Object status) {
    }
}
