/*
 * Runs a Command on the default executor and, on completion, notifies a listener on the main
 * thread unless the command was cancelled. The listener is held weakly, so a pending task does not
 * keep it alive, and clearListener drops it early. cancel acts only after execute has created the
 * future.
 */
package ru.pelraro.auth;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CallbackTask")
public class CallbackTask<P,R> {

    private static final Log LOG = Log.getLog(CallbackTask.class);

    private final Command<P, R> command;
    private ObservableFuture<R> future;
    private WeakReference<OnCommandCompleted> listenerRef;

    public CallbackTask(Command<P, R> command, OnCommandCompleted listener) {
        this.command = command;
        this.listenerRef = new WeakReference<>(listener);
    }

    public void execute() {
        future = command.execute(ExecutorSelectors.defaultSelector()).observe(Schedulers.mainThread(),
                new CompleteObserver<R>() {
                    @Override
                    public void onComplete() {
                        OnCommandCompleted listener = listenerRef.get();
                        // The listener is null here when it was collected or cleared, and a
                        // cancelled command never notifies.
                        if (!command.isCancelled()) {
                            if(listener != null) {
                                listener.onCommandComplete(command);
                            }
                        }
                    }
                });
    }

    public void clearListener() {
        if(listenerRef != null) {
            listenerRef.clear();
        }
    }

    public void cancel() {
        // future is null until execute runs, so cancel before that does nothing.
        if (future != null) {
            future.cancel();
        }
    }
}
