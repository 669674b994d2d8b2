/*
 * Builds and initializes the portal kit at startup by gathering the mail configuration, data
 * manager and portal manager, then assembling a portal configuration and handing it to PortalKit
 * together with an auth manager, logger, analytics and trusted-URL helpers. Analytics events first
 * go to a log sink and an in-memory cache. When the push build flag is set, a listener later swaps
 * the cache for a tracker logger and flushes the cached events, once configuration has loaded and
 * the license agreement is accepted. Apps-shown tracking fires only after initialization and only
 * when the portal is available.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.analytics.EventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.SendLogsFromEventLoggerCacheCommand
import ru.pelraro.data.cmd.server.TrustedUrlHostProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.BuildConfig
import ru.pelraro.portal.PortalKitInitializerImpl
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.isPortalAvailable
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.auth.MailSessionCookieProvider
import ru.pelraro.portal.kit.auth.PortalAuthManager
import ru.pelraro.portal.kit.auth.PortalAuthProvider
import ru.pelraro.portal.kit.auth.TrustedUrlsResolverImpl
import ru.pelraro.portal.kit.config.AppsSource
import ru.pelraro.portal.kit.search.CallsDelegateImpl
import ru.pelraro.portal.kit.search.ContactsNavigatorImpl
import ru.pelraro.portal.kit.search.SearchHostResolverImpl
import ru.pelraro.portal.kit.util.PortalAnalytics
import ru.pelraro.portal.kit.util.PortalLogger
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider
import ru.pelraro.util.analytics.logger.EventLoggerCache
import ru.pelraro.util.analytics.logger.EventLoggerImpl
import ru.pelraro.util.analytics.logger.LogEventLogger
import ru.pelraro.util.analytics.logger.MyTrackerEventLogger
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class SetUpPortalKit: SetUp {

    override fun setUp(app: MailApplication) {
        val isDebugBuild = listOf("alpha", "branchAlpha").contains("release")
        val portalManager: PortalManager = Locator.from(app).locate(PortalManager::class.java)

        val mailConfiguration = ConfigurationRepository.from(app.applicationContext).configuration
        val mailAppConfiguration = PortalMailAppConfigurationImpl(mailConfiguration)
        val commonDataManager = CommonDataManager.get(app)

        val callsDelegate = CallsDelegateImpl(app, commonDataManager, mailConfiguration.callsConfig)
        val portalLogger = createLogger().withTag("Portal")

        // The configuration is built before PortalKit.initialize because initialize takes it as an
        // argument, and the same tagged logger instance goes to both.
        val portalConfiguration = PortalKitInitializerImpl().createConfiguration(
                app,
                isDebugBuild,
                AppsSource(app.applicationContext),
                MarusiaHostResolverImpl(app.applicationContext, portalManager),
                mailAppConfiguration,
                SearchHostResolverImpl(ContactsNavigatorImpl(app.applicationContext), callsDelegate),
                portalLogger
        )
        val eventLogger = createEventLogger(app)
        val analytics = PortalAnalytics(eventLogger = eventLogger)
        val authManager = createAuthManager(app, commonDataManager)
        PortalKit.initialize(
                app,
                portalConfiguration,
                authManager,
                portalLogger,
                analytics,
                TrustedUrlHostProvider(app),
                TrustedUrlsResolverImpl(app)
        )
        // Tracking is called after initialize so the kit is already set up when the event is
        // reported.
        if (portalManager.isPortalAvailable) {
            PortalKit.trackAppsShown()
        }
    }

    /**
     * Wraps a tag-named app logger in the portal's Logger adapter; the caller adds the "Portal"
     * tag on top.
     */
    private fun createLogger(): Logger {
        val logger =
                LoggerImpl("MailApp", Log.getLog("MailApp"))
        return PortalLogger(logger)
    }

    /**
     * Returns the composite logger at once with the log sink and cache attached; the tracker is
     * attached later, so events logged early are held in the cache rather than lost.
     */
    private fun createEventLogger(application: MailApplication): EventLogger {
        val paramsProvider = Locator.from(application).locate(AdditionalAnalyticsParamsProvider::class.java)
        val cache = EventLoggerCache()
        val impl = EventLoggerImpl(paramsProvider)
        impl.addLogger(LogEventLogger())
        impl.addLogger(cache)

        if (isActualConfigEnabled()) {
            val manager = InitConfigurationRepoManager.getInstance(application)
            manager.addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener {
                override fun onWaitingDone() {
                    val licenseAgreementManager = application.locator.locate(LicenseAgreementManager::class.java)
                    // If the agreement is already accepted, the loggers are attached immediately;
                    // otherwise attachment waits for the acceptance callback.
                    if (licenseAgreementManager.isAccepted) {
                        attachLoggers(application, impl, cache)
                    } else {
                        licenseAgreementManager.addListener(object : LicenseAgreementManager.LicenseAgreementListener {
                            override fun onLicenseAgreementAccepted() {
                                attachLoggers(application, impl, cache)
                                // Unregisters itself after the first acceptance so the loggers are
                                // attached only once.
                                licenseAgreementManager.removeListener(this)
                            }
                        })
                    }
                }
            })
        }
        return impl
    }

    /**
     * Gates the delayed tracker hookup on the push build flag; when it is false, events stay in
     * the log sink and cache only.
     */
    private fun isActualConfigEnabled(): Boolean {
        return BuildConfig.isPushEnabled
    }

    /**
     * Adds the tracker before removing the cache so events keep reaching a sink during the switch,
     * then replays the cached events into the tracker through a command run on the request
     * arbiter.
     */
    private fun attachLoggers(application: MailApplication, impl: EventLoggerImpl, cache: EventLoggerCache) {
        val logger = MyTrackerEventLogger(application)
        impl.addLogger(logger)
        impl.removeLogger(cache)
        SendLogsFromEventLoggerCacheCommand(logger, cache).execute(Locator.locate(application, RequestArbiter::class.java))
    }

    private fun createAuthManager(application: MailApplication, commonDataManager: CommonDataManager): AuthManager {
        val accountManager = Authenticator.getAccountManager(application)
        val cookieProvider = MailSessionCookieProvider(application)
        val portalAuthProvider = PortalAuthProvider(application, accountManager, commonDataManager, cookieProvider)
        val portalAuthManager = PortalAuthManager(commonDataManager, portalAuthProvider, accountManager)
        // Closes the loop so that the provider reports auth failures to the manager that wraps it.
        portalAuthProvider.authFailureListener = portalAuthManager
        return portalAuthManager
    }
}
