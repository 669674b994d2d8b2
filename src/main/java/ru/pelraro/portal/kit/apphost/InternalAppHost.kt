/*
 * Extends AppHost with tab fragment lifecycle calls, tab listener registration and accessors for
 * theme listeners, backdrop, bottom sheet and bottom bar. The nested listener interfaces are how a
 * host broadcasts per-app-id events about views, edit mode, spinner state and tab fragments.
 */
package ru.pelraro.portal.kit.apphost

import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottombar.InternalBottomBarInjector
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.backdrop.ScrollableView

interface InternalAppHost : AppHost {

    /**
     * Receives the app together with its id. Listeners are told only the id.
     */
    fun selectTabApp(app: TabAppAdapter, appId: String)

    fun attachTabFragment(app: TabAppAdapter, fragment: Fragment)

    fun detachTabFragment(app: TabAppAdapter, fragment: Fragment)

    fun removeTabFragment(app: TabAppAdapter, fragment: Fragment)

    fun addTabAppAdapterListener(listener: TabAppAdapterChangedListener)

    fun removeTabAppAdapterListener(listener: TabAppAdapterChangedListener)

    /**
     * Theme listeners gathered from injected toolbars. In InternalAppHostImpl this is a fresh copy
     * on each call.
     */
    fun getThemeChangeListeners(): CopyOnWriteArrayList<ThemeChangeListener>

    /**
     * Nullable: a host may have no backdrop delegate set.
     */
    fun getBackDropDelegate(): BackDropDelegate?

    fun getBottomSheetNavigator(): BottomSheetNavigator

    fun getBottomBarInjector(): InternalBottomBarInjector

    /**
     * Keyed by app id. Changed carries the registered scrollable view and its optional rule.
     * Detached fires when a tab's fragment goes away but is kept, and removed fires when the
     * registration is dropped.
     */
    interface ViewsChangedListener {
        fun onViewsChanged(currentAppId: String, scrollableView: ScrollableView, rule: Rule?)
        fun onViewsDetached(currentAppId: String)
        fun onViewsRemoved(currentAppId: String)
    }

    interface EditModeStateListener {
        /**
         * The flag is the value passed to setVisible.
         */
        fun onEditModeChanged(currentAppId: String, editMode: Boolean)
    }

    interface SpinnerStateListener {
        /**
         * True is sent by hide and false by remove, or on tab detach.
         */
        fun onSpinnerStateChanged(currentAppId: String, showSpinner: Boolean)
    }

    /**
     * Mirrors the tab lifecycle calls above, with the adapter reduced to its app id.
     */
    interface TabAppAdapterChangedListener {
        fun onTabAppSelected(appId: String)
        fun onTabFragmentAttached(appId: String, fragment: Fragment)
        fun onTabFragmentDetached(appId: String, fragment: Fragment)
        fun onTabFragmentRemoved(appId: String, fragment: Fragment)
    }
}
