/*
 * Shows its message as an error through the executor, which reports it with or without a snackbar
 * depending on its context.
 */
package ru.pelraro.logic.navigation.pending;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

public class ShowErrorPendingAction implements NavigatorPendingAction {

    public final String message;

    public ShowErrorPendingAction(String message) {
        this.message = message;
    }

    @Override
    public void execute(ContextExecutor executor) {
        executor.showError(message);
    }
}
