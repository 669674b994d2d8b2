package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reports notification settings, and their enable and disable changes, to analytics.
 */
public interface NotificationAnalyticsManager {
    void refreshState(ExecutorSelector executorSelector);

    void onNotificationsDisabled();

    void onNotificationsEnabled();

    /**
     * When set, first-launch reporting is true whatever the stored flag says.
     */
    void setForceFirstLaunch(boolean forceFirstLaunch);
}
