/*
 * Runs each finished navigation result on the executor given at construction; cancellation and
 * errors do nothing.
 */
package ru.pelraro.logic.navigation;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class PendingActionObserver implements ObservableFuture.Observer<NavigatorPendingAction> {

    /**
     * One executor is shared by every action this observer receives.
     */
    private final ContextExecutor executor;

    public PendingActionObserver(ContextExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onDone(NavigatorPendingAction action) {
        handleAction(action);
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onError(Exception exception) {

    }

    public void handleAction(NavigatorPendingAction action) {
        // A null result is skipped rather than executed.
        if (action != null) {
            action.execute(executor);
        }
    }
}
