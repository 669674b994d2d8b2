/*
 * Joins the bar's view, its presenter and the navigation controller. Item and listener calls go to
 * the presenter and display calls go to the view. Each navigation destination selects the bar item
 * whose id equals the destination's appId. Navigation that arrives before attach is held and
 * replayed from attach.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenterImpl
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

internal class SuperAppBarImpl(context: Context, navHost: PortalNavHost) : SuperAppBar, NavigationListener<TabAppAdapter> {

    /**
     * Created before the presenter so it can be passed to the presenter's constructor.
     */
    private val view = SuperAppBarView(context)
    private val navController = navHost.navController
    private val presenter: SuperAppBarPresenter = SuperAppBarPresenterImpl(view, navHost)
    private var isAttached = false
    /**
     * Holds only the latest destination seen before attach, because each earlier one is
     * overwritten.
     */
    private var pendingDestination: TabAppAdapter? = null

    init {
        view.setPresenter(presenter)
        // Registered in init, so navigation can arrive before attach. Such an event is held and
        // applied once the view is attached.
        navController.addListener(this)
    }

    override fun setItems(
        items: List<SuperAppItem>,
        activeItem: SuperAppItem?,
        defaultItem: SuperAppItem?
    ) {
        presenter.updateItems(items, activeItem, defaultItem)
    }

    override fun clearSelection() {
        view.clearSelection()
    }

    override fun setScrollProgress(progress: Float) {
        view.setScrollProgress(progress)
    }

    override fun setThemeEnabled(isThemeOn: Boolean) {
        view.setThemeEnabled(isThemeOn)
    }

    override fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener) {
        presenter.setItemSelectedListener(listener)
    }

    override fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?) {
        view.attach(rootView, activity, savedInstanceState)
        isAttached = true
        // Runs after isAttached is set, so onNavigate selects the item instead of storing the
        // destination again.
        pendingDestination?.let { onNavigate(it) }
        pendingDestination = null
    }

    override fun saveState(state: Bundle) {
        view.saveState(state)
    }

    override fun restoreState(state: Bundle) {
        view.restoreState(state)
    }

    /**
     * A destination whose appId matches no adapter item leaves the selection unchanged, since
     * selectItemById finds nothing.
     */
    override fun onNavigate(destination: TabAppAdapter) {
        if (!isAttached) {
            pendingDestination = destination
            return
        }
        view.selectItemById(destination.appId)
    }
}
