/*
 * Builds a WrapperFactoryImpl with the logger and analytics that Portal returns for the given app
 * id.
 */
package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.portal.app.adapter.di.Portal

object WrapperFactoryCreator {

    @JvmStatic
    fun create(appUniqueId: String): WrapperFactory =
            WrapperFactoryImpl(
                    logger = Portal.getLogger(appUniqueId),
                    analytics = Portal.getAnalytics(appUniqueId)
            )
}
