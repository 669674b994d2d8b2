/*
 * Assembles a PresenterFactoryImpl from values held by PortalKit and Portal. Each call reads their
 * current values and returns a new factory, so those must be set up before calling.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit

object PresenterFactoryCreator {

    @JvmStatic
    fun createFactory(): PresenterFactory {
        val repository = PortalKit.choosableAppsRepository
        val configuration = PortalKit.configuration
        val tracker = PortalKit.tracker
        val appInitializer = PortalKit.appInitializer
        val authManager = Portal.authManager
        return PresenterFactoryImpl(
            repository,
            appInitializer,
            configuration,
            tracker,
            authManager
        )
    }

}
