/*
 * Contract between the portal kit screen and its presenter, covering lifecycle and state-restore
 * hooks, tab setup and an app-enabled check. Its view shows or hides a loader and renders tabs and
 * super apps.
 */
package ru.pelraro.portal.kit.presenter

import android.os.Bundle
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem

interface PortalKitPresenter {

    fun onCreate()

    fun restoreState(savedState: Bundle?, extras: Bundle?)

    fun setTabs(tabs: Collection<TabAppAdapter>)

    fun isAppEnabled(appIdRes: String): Boolean

    fun onResume()

    interface View {

        fun showLoader()

        fun hideLoader()

        fun showTabs(tabs: Collection<TabAppAdapter>)

        fun showSuperApps(superApps: List<SuperAppItem>, selfApp: SuperAppItem?, mailApp: SuperAppItem?)
    }
}
