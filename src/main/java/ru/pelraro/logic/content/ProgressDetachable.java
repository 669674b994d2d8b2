package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Hands a command's progress to its target on the main thread, while the target is attached;
 * progress that comes while it is detached is dropped.
 */
public abstract class ProgressDetachable<T, P> implements Detachable<T>, ProgressListener<P> {

    private static final long serialVersionUID = 1L;

    private transient volatile T progressTarget;

    public ProgressDetachable(T progressTarget) {
        this.progressTarget = progressTarget;
    }

    protected abstract void onProgressUpdate(P progress);

    protected T getProgressTarget() {
        return progressTarget;
    }

    @Override
    public void updateProgress(final P progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isEmpty()) {
                    onProgressUpdate(progress);
                }
            }
        });
    }

    @Override
    public void onAttach(T owner) {
        progressTarget = owner;
    }

    @Override
    public void onDetach() {
        progressTarget = null;
    }

    @Override
    public boolean isEmpty() {
        return progressTarget == null;
    }
}
