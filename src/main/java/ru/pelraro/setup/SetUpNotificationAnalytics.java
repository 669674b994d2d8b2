/*
 * Sets up the NotificationAnalyticsManager interface with NotificationAnalyticsManagerImpl built
 * from the application, so lookups by the interface get that implementation.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;

class SetUpNotificationAnalytics extends SetUpService<NotificationAnalyticsManager> {

    SetUpNotificationAnalytics() {
        super(NotificationAnalyticsManager.class);
    }

    @Override
    public NotificationAnalyticsManager createService(MailApplication application) {
        return new NotificationAnalyticsManagerImpl(application);
    }
}
