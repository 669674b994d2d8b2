package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.util.analytics.logger.EventLoggerImpl;
import ru.pelraro.util.analytics.logger.LogEventLogger;

/**
 * Registers the logger of the app's analytics events (the one MailAnalytics and AnalyticsManager
 * locate): it adds the params of the AdditionalAnalyticsParamsProvider, registered just before,
 * and writes each event to the app log.
 */
class SetUpApplicationEventAnalytics extends SetUpService<EventLogger> {

    SetUpApplicationEventAnalytics() {
        super(EventLogger.class);
    }

    @Override
    public EventLogger createService(MailApplication application) {
        EventLoggerImpl eventLogger = new EventLoggerImpl(
                application.getLocator().locate(AdditionalAnalyticsParamsProvider.class));
        eventLogger.addLogger(new LogEventLogger());
        return eventLogger;
    }
}
