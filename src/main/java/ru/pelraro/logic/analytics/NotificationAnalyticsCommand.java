/*
 * Wraps the manager's refreshState(ExecutorSelector) in a Command that runs on the selector's
 * default executor. The command is built with a null parameter and produces no result.
 */
package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class NotificationAnalyticsCommand extends Command<Void, Object> {

    private final NotificationAnalyticsManager analyticsManager;

    public NotificationAnalyticsCommand(NotificationAnalyticsManager analyticsManager) {
        super(null);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        // Delegates to runRefresh, whose Void result is always null.
        return runRefresh(executorSelector);
    }

    protected Void runRefresh(ExecutorSelector executorSelector) {
        analyticsManager.refreshState(executorSelector);
        return null;
    }
}
