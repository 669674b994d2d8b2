package ru.pelraro.registration.ui;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Hears a request's status for a listener it holds weakly: an OK status, any other status, or the
 * request's end without one. Nothing is told once the listener is gone.
 */
public abstract class AuthResponseObserver implements ObservableFuture.Observer<CommandStatus<?>> {

    private final WeakReference<?> mListenerRef;

    public AuthResponseObserver(WeakReference<?> listenerRef) {
        mListenerRef = listenerRef;
    }

    @Override
    public void onDone(CommandStatus<?> result) {
        Object listener = mListenerRef.get();
        if (listener == null) {
            return;
        }
        if (result instanceof CommandStatus.OK) {
            handleOkResult(listener, (CommandStatus.OK) result);
        } else {
            handleErrorResponse(listener, result);
        }
    }

    @Override
    public void onCancelled() {
        Object listener = mListenerRef.get();
        if (listener != null) {
            handleCancelled(listener);
        }
    }

    @Override
    public void onError(Exception e) {
        Object listener = mListenerRef.get();
        if (listener != null) {
            handleErrorResponse(listener, new CommandStatus.ERROR<>(e));
        }
    }

    protected abstract void handleOkResult(Object listener, CommandStatus.OK ok);

    protected abstract void handleErrorResponse(Object listener, Object errorResult);

    protected abstract void handleCancelled(Object listener);
}
