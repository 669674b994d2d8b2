/*
 * Holds the shared dependencies once and passes them to each presenter it builds, returning a new
 * instance on every call. The chooser and portal presenters get the same ChoosableAppsRepository.
 * The tracker goes to the activity and chooser presenters but not to the portal one.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.kit.AppInitializer
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalTrackerImpl

class PresenterFactoryImpl(
    private val appsRepository: ChoosableAppsRepository,
    private val appInitializer: AppInitializer,
    private val configuration: PortalKitConfiguration,
    private val portalTracker: PortalTrackerImpl,
    private val authManager: AuthManager
) : PresenterFactory {

    override fun createKitActivityPresenter(): KitActivityPresenter {
        return KitActivityPresenterImpl(portalTracker)
    }

    override fun createPortalKitPresenter(
        context: Context,
        view: PortalKitPresenter.View,
        navHost: PortalNavHost
    ): PortalKitPresenter {
        // Joins the caller's context, view and navHost with the stored dependencies; the presenter
        // reads only navController from navHost.
        return PortalKitPresenterImpl(
            context,
            view,
            appsRepository,
            appInitializer,
            configuration,
            authManager,
            navHost
        )
    }

    override fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter {
        return AppsChooserPresenterImpl(view, appsRepository, portalTracker)
    }

}
