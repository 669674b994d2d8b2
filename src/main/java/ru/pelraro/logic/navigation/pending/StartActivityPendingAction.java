/*
 * Launches its intent through the executor, which first merges its own extras into this same
 * intent object and then starts it.
 */
package ru.pelraro.logic.navigation.pending;

import android.content.Intent;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

public class StartActivityPendingAction implements NavigatorPendingAction {

    private final Intent intent;

    public StartActivityPendingAction(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void execute(ContextExecutor executor) {
        executor.launch(intent);
    }
}
