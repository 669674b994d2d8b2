package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports notification settings, and their enable and disable changes, to analytics.
 */
public interface NotificationAnalyticsManager {
    void refreshState(ExecutorSelector executorSelector);

    /**
     * Refreshes in the background; with forceFirstLaunch set, the reports count as the first
     * launch's.
     */
    void refreshState(boolean forceFirstLaunch);

    void onNotificationsDisabled();

    void onNotificationsEnabled();

    /**
     * When set, first-launch reporting is true whatever the stored flag says.
     */
    void setForceFirstLaunch(boolean forceFirstLaunch);
}
