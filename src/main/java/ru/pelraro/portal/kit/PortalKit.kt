/*
 * Holds the kit's process-wide state and wires it together. initialize stores the configuration
 * and builds the choosable apps repository, the app initializer, the router and the tracker. It
 * then registers the shared services under the "PortalApp" locator and runs every configured
 * adapter through AppInitializer. router, tracker and appInitializer are lateinit and set only by
 * initialize. So trackAppsShown, attachView and release throw if called before it. attachView and
 * release hand a view to the router and take it back.
 */
package ru.pelraro.portal.kit

import android.content.Context
import ru.pelraro.portal.app.adapter.EmptyTagsInjector
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.analytics.Analytics
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.portal.kit.configuration.DefaultConfiguration
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.repository.AppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.repository.ChoosableAppsRepositoryImpl
import ru.pelraro.portal.kit.repository.ChoosableAppsStorageImpl
import ru.pelraro.portal.kit.repository.DefaultChoosableAppsRepository
import ru.pelraro.portal.kit.routing.PortalRouter
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.webcomponent.params.PlatformParamsProvider

object PortalKit {

    /**
     * Set only in initialize; attachView and release use it.
     */
    private lateinit var router: PortalRouter

    private lateinit var portalLogger: Logger

    lateinit var appInitializer: AppInitializer
        private set

    @JvmStatic
    lateinit var tracker: PortalTrackerImpl
        private set

    /**
     * Until initialize replaces it, readers of this or of appsRepository see the
     * DefaultChoosableAppsRepository.
     */
    var choosableAppsRepository: ChoosableAppsRepository = DefaultChoosableAppsRepository()
        private set

    @JvmStatic
    val tagsInjector: TagsInjector = EmptyTagsInjector()

    /**
     * A getter rather than a stored value, so it follows the repository that initialize swaps in.
     */
    @JvmStatic
    val appsRepository: AppsRepository get() = choosableAppsRepository

    @JvmStatic
    var configuration: PortalKitConfiguration = DefaultConfiguration()
        private set

    @JvmStatic
    var currentAppId: String? = null

    @JvmStatic
    fun initialize(
        context: Context,
        configuration: PortalKitConfiguration,
        authManager: AuthManager,
        logger: Logger,
        analytics: Analytics,
        paramsProvider: PlatformParamsProvider,
        trustedUrlsResolver: TrustedUrlsResolver
    ) {
        PortalKit.configuration = configuration

        // Must come before createRepository, which derives the repository logger from
        // portalLogger; swapping the two lines would throw UninitializedPropertyAccessException.
        portalLogger = logger.withTag("PortalApp")
        choosableAppsRepository = createRepository(context, configuration)
        // Gets the untagged logger, so each app's logger is tagged with its own appId rather than
        // with "PortalApp".
        appInitializer = AppInitializer(context, logger, analytics)

        // The application context keeps the router from holding on to a caller's Activity.
        router = PortalRouter(context.applicationContext)
        val portalAnalytics = analytics.withScope("PortalApp")
        tracker = PortalTrackerImpl(portalLogger, portalAnalytics)

        Portal.getLocator("PortalApp").register(AuthManager::class.java, authManager)
        Portal.getLocator("PortalApp").register(Router::class.java, router)
        Portal.getLocator("PortalApp").register(Logger::class.java, portalLogger)
        Portal.getLocator("PortalApp").register(Analytics::class.java, portalAnalytics)
        Portal.getLocator("PortalApp").register(PortalTracker::class.java, tracker)
        Portal.getLocator("PortalApp").register(PlatformParamsProvider::class.java, paramsProvider)
        Portal.getLocator("PortalApp").register(TrustedUrlsResolver::class.java, trustedUrlsResolver)

        // Runs after the PortalApp registrations; each adapter gets its own locator entries, and a
        // repeated appId is skipped by AppInitializer.
        choosableAppsRepository.apps.values.forEach {
            appInitializer.initialize(it)
        }
    }

    /**
     * For callers that reach the kit as a singleton instance.
     */
    @JvmStatic
    fun getInstance(): PortalKit = this

    @JvmStatic
    fun trackAppsShown() {
        // index is the app's position in choosableApps; the first app is reported as 0.
        choosableAppsRepository.choosableApps.forEachIndexed() { index, it ->
            tracker.trackLaunchState(it.appId, it.isChosen, index)
        }
    }

    @JvmStatic
    fun attachView(portalKitView: PortalKitView) {
        router.setKitView(portalKitView)
    }

    @JvmStatic
    fun release() {
        router.clearKitView()
    }

    /**
     * Builds the repository from the configured adapters, the primary ids, the default id and
     * storage on the device. It reads portalLogger, so it must run after that logger is set.
     */
    private fun createRepository(context: Context, configuration: PortalKitConfiguration): ChoosableAppsRepositoryImpl {
        val appsRepository = AppsRepositoryImpl(configuration.adapters)
        val primaryAppIds = configuration.primaryAppIds

        val appId = configuration.defaultAppId
        val storage = ChoosableAppsStorageImpl(context)
        val repositoryLogger = portalLogger.withTag("AppsRepository")
        return ChoosableAppsRepositoryImpl(appsRepository, primaryAppIds, appId, storage, repositoryLogger)
    }
}
