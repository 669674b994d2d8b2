package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit

object PresenterFactoryCreator {

    @JvmStatic
    fun createFactory(): PresenterFactory {
        val repository = PortalKit.getChoosableAppsRepository()
        val configuration = PortalKit.getConfiguration()
        val tracker = PortalKit.getTracker()
        val appInitializer = PortalKit.getAppInitializer()
        val authManager = Portal.getAuthManager()
        return PresenterFactoryImpl(
            repository,
            appInitializer,
            configuration,
            tracker,
            authManager
        )
    }

}
