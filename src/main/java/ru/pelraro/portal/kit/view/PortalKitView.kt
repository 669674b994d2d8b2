/*
 * Connects a PortalKitPresenter to a SuperAppBar. The presenter's View callbacks feed the bar its
 * items, theme and scroll state, and selections on the bar go back to the presenter. The host
 * drives it: construction wires the selection listener, initialize attaches the bar to the root
 * view and restores presenter state, and the later lifecycle methods forward to the presenter or
 * the bar. The bar's state is saved and restored apart from the presenter's.
 */
package ru.pelraro.portal.kit.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.SuperAppBarImpl
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.presenter.PortalKitPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactory
import ru.pelraro.portal.kit.utils.InputMethodManager

class PortalKitView(presenterFactory: PresenterFactory,
                    private val context: Context,
                    private val inputMethodManager: InputMethodManager,
                    private val showInfoMessageDelegate: ShowInfoMessageDelegate,
                    private val currentServiceHost: CurrentServiceHost,
                    navHost: PortalNavHost) : InternalThemeChangeListener, PortalKitPresenter.View {

    /**
     * The presenter gets this view and navHost when it is built, and the bar below shares the same
     * navHost.
     */
    private val presenter: PortalKitPresenter = presenterFactory.createPortalKitPresenter(context, this, navHost)
    private val itemSelectedListener: SuperAppBar.ItemSelectedListener = ItemSelectedListenerImpl()
    private val superAppBar: SuperAppBar = SuperAppBarImpl(context, navHost)

    /**
     * The listener is set before initialize attaches the bar, so every selection made on the
     * attached bar reaches the presenter.
     */
    init {
        superAppBar.setItemSelectedListener(itemSelectedListener)
    }

    /**
     * The bar is attached first, so bar calls made while the presenter restores its state reach an
     * attached bar.
     */
    fun initialize(activity: Activity, rootView: ViewGroup, savedState: Bundle?, arguments: Bundle?) {
        superAppBar.attach(rootView, activity, arguments)
        presenter.restoreState(savedState, arguments)
    }

    fun resume() {
        presenter.onCreate()
    }

    fun restoreState(state: Bundle) {
        superAppBar.restoreState(state)
    }

    /**
     * Only the bar's state is written; the presenter restores from the savedState given to
     * initialize.
     */
    fun saveState(state: Bundle) {
        superAppBar.saveState(state)
    }

    fun selectApp(appId: String): Boolean = presenter.isAppEnabled(appId)

    fun pause() {
        presenter.onResume()
    }

    /**
     * Hides the current service fragment and clears the bar selection; presenter state is not
     * touched.
     */
    fun resetAll() {
        currentServiceHost.reset()
        superAppBar.clearSelection()
    }

    override fun showTabs(apps: Collection<TabAppAdapter>) = presenter.setTabs(apps)

    override fun showSuperApps(items: List<SuperAppItem>, selectedItem: SuperAppItem?, defaultAppItem: SuperAppItem?) {
        superAppBar.setItems(items, selectedItem, defaultAppItem)
    }

    override fun onDarkModeChanged(enabled: Boolean) {
        superAppBar.setThemeEnabled(enabled)
    }

    /**
     * Alpha is passed through as the bar's scroll progress.
     */
    override fun onAlphaChanged(alpha: Float) {
        superAppBar.setScrollProgress(alpha)
    }

    override fun showLoader() {
        inputMethodManager.hideKeyboard()
    }

    override fun hideLoader() {
        showInfoMessageDelegate.showMessage(context.getString(R.string.not_available_for_imap))
    }

    private inner class ItemSelectedListenerImpl : SuperAppBar.ItemSelectedListener {
        override fun onItemSelected(item: SuperAppItem) {
            presenter.isAppEnabled(item.itemId)
        }
    }
}
