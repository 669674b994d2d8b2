/*
 * Declares one creation method per kit presenter. Only the portal presenter needs a context, view
 * and nav host from the caller.
 */
package ru.pelraro.portal.kit.presenter

import android.content.Context
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

interface PresenterFactory {

    fun createKitActivityPresenter(): KitActivityPresenter

    fun createPortalKitPresenter(
        context: Context,
        view: PortalKitPresenter.View,
        navHost: PortalNavHost
    ): PortalKitPresenter

    fun createAppsChooserPresenter(view: AppsChooserPresenter.View): AppsChooserPresenter

}
