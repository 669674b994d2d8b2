/*
 * Opens its url in a custom tab. How the tab is launched depends on the executor, which may add a
 * new-task flag.
 */
package ru.pelraro.logic.navigation.pending;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;

public class OpenChromeCustomTabsPendingAction implements NavigatorPendingAction {

    private final String url;

    public OpenChromeCustomTabsPendingAction(String url) {
        this.url = url;
    }

    @Override
    public void execute(ContextExecutor executor) {
        executor.openCustomTab(url);
    }
}
