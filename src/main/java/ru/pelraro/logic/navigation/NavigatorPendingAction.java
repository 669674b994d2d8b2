/*
 * A deferred navigation step, run later through a context executor.
 */
package ru.pelraro.logic.navigation;

import ru.pelraro.logic.navigation.executor.ContextExecutor;

public interface NavigatorPendingAction {
    void execute(ContextExecutor executor);
}
