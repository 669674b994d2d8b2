/*
 * Stores per-app-id state in hash maps and broadcasts each change to copy-on-write listener lists.
 * The state kept is the scrollable view with its rule, the toolbar view with its theme listener,
 * and a spinner flag. Tab lifecycle calls drive replay. attachTabFragment re-announces stored
 * state, detachTabFragment notifies listeners without clearing it, and removeTabFragment drops it.
 * The toolbar injector and backdrop delegate are optional and set from outside. The bottom bar
 * controller and injector are owned here and bound to a BottomBar via bindBottomBar. The maps are
 * plain HashMaps, so they need calls from one thread.
 */
package ru.pelraro.portal.kit.apphost

import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.BottomBarControllerImpl
import ru.pelraro.portal.kit.bottombar.BottomBarInjectorImpl
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.ui.bottombar.BottomBar

class InternalAppHostImpl(
    private val bottomSheetNavigator: BottomSheetNavigator
) : InternalAppHost {

    private var toolbarInjector: ToolbarInjector? = null
    /**
     * At most one entry per app id. A later registration for the same id replaces the earlier one.
     */
    private val scrollableViews: HashMap<String, Pair<ScrollableView, Rule?>> = HashMap()
    private val toolbarViews: HashMap<String, Pair<View, ThemeChangeListener?>> = HashMap()

    /**
     * Last spinner flag per app. It is kept across detach so that attach can replay it.
     */
    private val spinnerStates: HashMap<String, Boolean> = HashMap()

    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without breaking
     * the loop over the list.
     */
    private val viewsListeners = CopyOnWriteArrayList<InternalAppHost.ViewsChangedListener>()
    private val editModeListeners = CopyOnWriteArrayList<InternalAppHost.EditModeStateListener>()
    private val tabAppListeners = CopyOnWriteArrayList<InternalAppHost.TabAppAdapterChangedListener>()
    private val spinnerListeners = CopyOnWriteArrayList<InternalAppHost.SpinnerStateListener>()

    private val bottomBarController: BottomBarControllerImpl = BottomBarControllerImpl()
    private val bottomBarInjector: BottomBarInjectorImpl = BottomBarInjectorImpl()
    private var backDropDelegate: BackDropDelegate? = null

    override fun injectToolbarView(appId: String, toolbar: View, themeChangeListener: ThemeChangeListener?) {
        // Stored even when no injector is set, so restoreToolbarView can hand it over once one is.
        toolbarViews[appId] = toolbar to themeChangeListener
        toolbarInjector?.injectToolbarView(appId, toolbar, themeChangeListener)
    }

    override fun injectView(currentAppId: String, view: View) {
        bottomBarInjector.attachView(currentAppId, view)
    }

    override fun registerScrollableView(appId: String, scrollableView: ScrollableView, rule: Rule?) {
        scrollableViews[appId] = scrollableView to rule
        // Listeners hear about the new view right away. attachTabFragment announces it again
        // later.
        notifyViewsChanged(appId, scrollableView, rule)
    }

    override fun getScrollableView(appId: String): ScrollableView? {
        return scrollableViews[appId]?.first
    }

    override fun show(appId: String) {
        // Drops the registration and tells listeners it was removed. A later attach then has
        // nothing to replay for this id.
        scrollableViews.remove(appId)
        notifyViewsRemoved(appId)
    }

    override fun setVisible(currentAppId: String, visible: Boolean) {
        notifyEditModeChanged(currentAppId, visible)
    }

    override fun hide(appId: String) {
        // Example: hide("a") stores true. detachTabFragment then sends listeners false but leaves
        // true stored, and attachTabFragment sends true again.
        spinnerStates[appId] = true
        notifySpinnerStateChanged(appId, true)
    }

    override fun remove(appId: String) {
        spinnerStates[appId] = false
        notifySpinnerStateChanged(appId, false)
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return backDropDelegate
    }

    override fun getBottomBarInjector(): InternalBottomBarInjector {
        return bottomBarInjector
    }

    /**
     * Leaves spinner flags, listeners, the injector and the bottom bar binding untouched.
     */
    fun clearViews() {
        scrollableViews.clear()
        toolbarViews.clear()
        bottomBarInjector.clearViews()
    }

    fun addViewsChangedListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsListeners.add(listener)
    }

    fun removeViewsChangedListener(listener: InternalAppHost.ViewsChangedListener) {
        viewsListeners.remove(listener)
    }

    fun addEditModeStateListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.add(listener)
    }

    fun removeEditModeStateListener(listener: InternalAppHost.EditModeStateListener) {
        editModeListeners.remove(listener)
    }

    fun addSpinnerStateListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.add(listener)
    }

    fun removeSpinnerStateListener(listener: InternalAppHost.SpinnerStateListener) {
        spinnerListeners.remove(listener)
    }

    fun setToolbarInjector(injector: ToolbarInjector) {
        toolbarInjector = injector
    }

    fun clearToolbarInjector() {
        toolbarInjector = null
    }

    override fun addTabAppAdapterListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAppListeners.add(listener)
    }

    override fun removeTabAppAdapterListener(listener: InternalAppHost.TabAppAdapterChangedListener) {
        tabAppListeners.remove(listener)
    }

    override fun getThemeChangeListeners(): CopyOnWriteArrayList<ThemeChangeListener> {
        // Builds a new list on each call and drops toolbars injected without a listener. Adding to
        // the returned list registers nothing here.
        return CopyOnWriteArrayList(toolbarViews.map { it.value.second }.filterNotNull())
    }

    override fun getBottomSheetNavigator(): BottomSheetNavigator {
        return bottomSheetNavigator
    }

    fun bindBottomBar(bottomBar: BottomBar) {
        // Controller and injector are given the same bar. unbindBottomBar releases both.
        bottomBarController.attachBottomBar(bottomBar)
        bottomBarInjector.setBottomBar(bottomBar)
    }

    fun unbindBottomBar() {
        bottomBarController.detachBottomBar()
        bottomBarInjector.clearBottomBar()
    }

    override fun selectTabApp(app: TabAppAdapter, appId: String) {
        notifyTabAppSelected(appId)
    }

    override fun attachTabFragment(app: TabAppAdapter, fragment: Fragment) {
        val appId = app.appId
        // Listeners hear of the attach before any stored state is replayed.
        notifyTabFragmentAttached(appId, fragment)
        // Re-apply the state stored for this app while its tab was away
        restoreSpinnerState(appId)
        restoreScrollableView(appId)
        restoreToolbarView(appId)
        // Shows this app's view through the bottom bar injector after the other state has been
        // replayed.
        bottomBarInjector.showAppView(appId)
    }

    override fun detachTabFragment(app: TabAppAdapter, fragment: Fragment) {
        val appId = app.appId
        notifyTabFragmentDetached(appId, fragment)
        // Only listeners are told the spinner is off. The stored flag stays for the next attach.
        notifySpinnerStateChanged(appId, false)
        toolbarInjector?.selectToolbar(appId)
        bottomBarInjector.refreshBottomBar(appId)
        // Sent last, after the toolbar and bottom bar have been updated for this id.
        notifyViewsDetached(appId)
    }

    override fun removeTabFragment(app: TabAppAdapter, fragment: Fragment) {
        val appId = app.appId
        notifyTabFragmentRemoved(appId, fragment)

        // Unlike detach, every stored entry for the app is dropped here, so a later attach replays
        // nothing.
        spinnerStates.remove(appId)
        scrollableViews.remove(appId)
        notifyViewsRemoved(appId)

        toolbarViews.remove(appId)
        // Called after the toolbar entry is removed, so the injector no longer has a stored
        // toolbar for this id to go with it.
        toolbarInjector?.selectToolbar(appId)

        bottomBarInjector.removeAttachedView(appId)
        // Both attached and pending bottom bar views for the app are discarded.
        bottomBarInjector.removePendingView(appId)
    }

    private fun restoreScrollableView(appId: String) {
        // Does nothing when no view is registered for the id.
        scrollableViews[appId]?.run {
            notifyViewsChanged(appId, first, second)
        }
    }

    private fun restoreToolbarView(appId: String) {
        toolbarViews[appId]?.run {
            // Skipped when no injector is set. The entry stays stored for a later call.
            toolbarInjector?.injectToolbarView(appId, first, second)
        }
    }

    private fun restoreSpinnerState(appId: String) {
        // Apps that never called hide or remove get no spinner callback on attach.
        spinnerStates[appId]?.let {
            notifySpinnerStateChanged(appId, it)
        }
    }

    private fun notifyViewsChanged(currentAppId: String, scrollableView: ScrollableView, rule: Rule?) {
        // Runs over a snapshot of the list, so listeners added during the loop are not called this
        // round.
        for (listener in viewsListeners) {
            listener.onViewsChanged(currentAppId, scrollableView, rule)
        }
    }

    private fun notifyEditModeChanged(currentAppId: String, editMode: Boolean) {
        for (listener in editModeListeners) {
            listener.onEditModeChanged(currentAppId, editMode)
        }
    }

    private fun notifySpinnerStateChanged(currentAppId: String, showSpinner: Boolean) {
        for (listener in spinnerListeners) {
            listener.onSpinnerStateChanged(currentAppId, showSpinner)
        }
    }

    private fun notifyViewsRemoved(currentAppId: String) {
        for (listener in viewsListeners) {
            listener.onViewsRemoved(currentAppId)
        }
    }

    private fun notifyViewsDetached(currentAppId: String) {
        for (listener in viewsListeners) {
            listener.onViewsDetached(currentAppId)
        }
    }

    private fun notifyTabAppSelected(appId: String) {
        for (listener in tabAppListeners) {
            listener.onTabAppSelected(appId)
        }
    }

    private fun notifyTabFragmentAttached(appId: String, fragment: Fragment) {
        for (listener in tabAppListeners) {
            listener.onTabFragmentAttached(appId, fragment)
        }
    }

    private fun notifyTabFragmentDetached(appId: String, fragment: Fragment) {
        for (listener in tabAppListeners) {
            listener.onTabFragmentDetached(appId, fragment)
        }
    }

    private fun notifyTabFragmentRemoved(appId: String, fragment: Fragment) {
        for (listener in tabAppListeners) {
            listener.onTabFragmentRemoved(appId, fragment)
        }
    }

    fun setBackDropDelegate(delegate: BackDropDelegate) {
        backDropDelegate = delegate
    }

    fun clearBackDropDelegate() {
        backDropDelegate = null
    }
}
