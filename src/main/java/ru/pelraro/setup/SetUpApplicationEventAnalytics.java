package ru.pelraro.setup;

import com.google.firebase.analytics.FirebaseAnalytics;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.util.analytics.logger.AppsFlyerEventLogger;
import ru.pelraro.util.analytics.logger.EventLoggerCache;
import ru.pelraro.util.analytics.logger.EventLoggerImpl;
import ru.pelraro.util.analytics.logger.FacebookAnalyticsEventLogger;
import ru.pelraro.util.analytics.logger.FirebaseAnalyticsLogger;
import ru.pelraro.util.analytics.logger.FlurryEventLoggerImpl;
import ru.pelraro.util.analytics.logger.LogEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerBetaEventLogger;
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger;

/**
 * Registers the logger of the app's analytics events (the one MailAnalytics and AnalyticsManager
 * locate): it adds the params of the AdditionalAnalyticsParamsProvider, registered just before,
 * and writes each event to the app log. As SetUpPortalKit does for the portal's events, events
 * are kept in a cache until the actual configuration has loaded and the licence agreement is
 * accepted; then the analytics services' loggers replace the cache and get what it kept.
 */
class SetUpApplicationEventAnalytics extends SetUpService<EventLogger> {

    SetUpApplicationEventAnalytics() {
        super(EventLogger.class);
    }

    @Override
    public EventLogger createService(final MailApplication application) {
        final EventLoggerImpl eventLogger = new EventLoggerImpl(
                application.getLocator().locate(AdditionalAnalyticsParamsProvider.class));
        final EventLoggerCache cache = new EventLoggerCache();
        eventLogger.addLogger(new LogEventLogger());
        eventLogger.addLogger(cache);
        InitConfigurationRepoManager.getInstance(application).addListener(new InitConfigurationRepoManager.LoadActualConfigurationListener() {
            @Override
            public void onWaitingDone() {
                // Once: a later load of the configuration attaches no second set of loggers.
                InitConfigurationRepoManager.getInstance(application).removeListener(this);
                final LicenseAgreementManager licenseAgreementManager = LicenseAgreementManager.from(application);
                if (licenseAgreementManager.isAccepted()) {
                    attachLoggers(application, eventLogger, cache);
                } else {
                    licenseAgreementManager.addListener(new LicenseAgreementManager.LicenseAgreementListener() {
                        @Override
                        public void onLicenseAgreementAccepted() {
                            attachLoggers(application, eventLogger, cache);
                            licenseAgreementManager.removeListener(this);
                        }
                    });
                }
            }
        });
        return eventLogger;
    }

    /**
     * The services' loggers get the events already filled with the params, so their own
     * EventLoggerImpl adds none.
     */
    private static void attachLoggers(MailApplication application, EventLoggerImpl eventLogger, EventLoggerCache cache) {
        EventLoggerImpl services = new EventLoggerImpl(AdditionalAnalyticsParamsProvider.createEmpty());
        services.addLogger(new FlurryEventLoggerImpl(application));
        services.addLogger(new AppsFlyerEventLogger(application));
        services.addLogger(new FacebookAnalyticsEventLogger(application));
        services.addLogger(new FirebaseAnalyticsLogger(FirebaseAnalytics.getInstance(application)));
        services.addLogger(new MyTrackerEventLogger(application));
        services.addLogger(new MyTrackerBetaEventLogger(application, services));
        eventLogger.addLogger(services);
        eventLogger.removeLogger(cache);
        new SendLogsFromEventLoggerCacheCommand(services, cache)
                .execute(application.getLocator().locate(RequestArbiter.class));
    }
}
