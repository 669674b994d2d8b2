/*
 * Decides which per-app views fill the shared bottom bar's left and middle slots. Apps hand in
 * views through attachView for the left slot and registerPendingView for the middle slot. Each
 * view is stored by app id, and it reaches the bar at once only when the app is PortalKit's
 * current app. showAppView replays the stored views when an app comes forward, and it falls back
 * to the default middle view otherwise. Until setBottomBar is called, and after clearBottomBar,
 * views are only stored.
 */
package ru.pelraro.portal.kit.bottombar

import android.view.View
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.BottomBar

class BottomBarInjectorImpl : InternalBottomBarInjector {

    // map app ids and their content views
    private val attachedViews = mutableMapOf<String, View>()
    /**
     * Middle-slot views by app id. One is stored only while the app's adapter is not in the hidden
     * CREATED state.
     */
    private val pendingViews = mutableMapOf<String, View>()

    private var bottomBar: BottomBar? = null

    /**
     * Instance of the middleView that was set as default view.
     */
    private var defaultView: View? = null

    /**
     * Middle view now on the bar. currentAppId names the app that owns it, and null means the
     * default view is showing.
     */
    private var currentView: View? = null
    private var currentAppId: String? = null

    fun setBottomBar(bar: BottomBar) {
        this.bottomBar = bar
    }

    fun clearBottomBar() {
        this.bottomBar = null
    }

    /**
     * A stored attached view goes back through attachView, so it reaches the left slot only if
     * appId is also PortalKit's current app. A pending view takes the middle slot. Without one,
     * the default view returns unless this app already owns the middle slot. For example, showing
     * B while A's view is up swaps in the default view.
     */
    fun showAppView(appId: String) {
        val attachedView = attachedViews[appId]
        val pendingView = pendingViews[appId]

        if (attachedView != null) {
            attachView(appId, attachedView)
        }

        when {
            pendingView != null -> registerPendingView(appId, pendingView)
            currentAppId != appId -> defaultView?.let {
                bottomBar?.setMiddleView(it)
                currentView = it
                currentAppId = null
            }
        }
    }

    /**
     * Empties the left slot only for the current app, so refreshes for background apps leave the
     * bar untouched.
     */
    fun refreshBottomBar(appUniqueId: String) {
        if (PortalKit.currentAppId == appUniqueId) {
            bottomBar?.clearLeftView()
        }
    }

    fun removeAttachedView(appId: String) {
        attachedViews.remove(appId)
    }

    fun removePendingView(appId: String) {
        pendingViews.remove(appId)
    }

    fun clearViews() {
        attachedViews.clear()
        pendingViews.clear()
    }

    /**
     * Kept as the fallback for showAppView and shown at once. A null currentAppId marks the view
     * as owned by no app.
     */
    override fun setDefaultView(view: View) {
        defaultView = view
        bottomBar?.setMiddleView(view)
        currentView = view
        currentAppId = null
    }

    override fun attachView(appId: String, view: View) {
        attachedViews[appId] = view

        if (PortalKit.currentAppId == appId) {
            bottomBar?.setLeftView(view)
        }
    }

    override fun registerPendingView(appId: String, view: View) {
        // A missing adapter gives null, which is not CREATED, so the view is kept.
        val adapter = PortalKit.appsRepository.getTabsAdapters()[appId]
        if (adapter?.hiddenLifecycleState != HiddenAppLifecycleState.CREATED) {
            pendingViews[appId] = view
        }

        // The view is shown for the current app even when the CREATED state kept it out of
        // pendingViews.
        if (PortalKit.currentAppId == appId) {
            bottomBar?.setMiddleView(view)
            currentView = view
            currentAppId = appId
        }
    }
}
