/*
 * Drives a backdrop whose front layout slides over a back layout, tying a BackDropController to
 * the bottom bar, toolbar container, tag visibility, loading spinner and status bar icons.
 * initViews must run first, because it looks up the views, builds the fade delegate, controller
 * and spinner, and registers the bottom bar listener. restoreState then attaches the controller
 * behavior and reapplies any saved state, and attachStateListener hooks slide and state events.
 * App, tab, edit mode, toolbar and spinner callbacks act only when their appId equals
 * PortalKit.currentAppId. The last known backdrop state is kept in backDropState and exposed
 * through state.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.TagsInjector
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.loadingSpinner.LoadingSpinnerStateMachine
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.ScrollableView
import ru.pelraro.utils.SystemUtils
import ru.pelraro.ui.backdrop.interpolateClamped
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.util.DarkThemeUtils

class BackDropDelegateImpl(
    private val activity: Activity,
    private val backLayoutHeader: ViewGroup,
    private val appHost: AppHost,
    private val tagsInjector: TagsInjector,
    private val statusBarIconManager: StatusBarIconManager,
    private val bottomBar: BottomBar,
    private val toolbarInjectingListener: ToolbarInjector.ToolbarInjectingListener
) : ToolbarInjector, InternalAppHost.EditModeStateListener, InternalAppHost.SpinnerStateListener,
    InternalAppHost.TabAppAdapterChangedListener, InternalAppHost.ViewsChangedListener, BackDropDelegate {

    /**
     * Status bar icons are switched only while this is true; it stays false until
     * setStatusBarEnabled(true).
     */
    private var statusBarEnabled = false
    /**
     * Written only by onEditModeChanged; it stays true only when edit mode turned on while the
     * backdrop was expanded.
     */
    private var editModeEnabled = false
    /**
     * When true, slide events leave toolbar and apps bar alpha untouched, and icon changes are
     * skipped if the system also reports fullscreen.
     */
    private var fullscreenMode = false
    /**
     * These four stay null until initViews, so every call through them before that is a silent
     * no-op.
     */
    private var fadeBackDrop: FadeBackDropDelegate? = null
    private var backDropController: BackDropController? = null
    private var loadingSpinner: LoadingSpinnerStateMachine? = null
    private var frontLayout: FrontLayout? = null
    /**
     * Both are set in initViews; touching them earlier, for example in injectToolbarView or
     * onSlide, throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarContainer: ViewGroup
    private lateinit var appsBar: ViewGroup

    /**
     * Starts collapsed, is replaced by the controller offset in initViews, and is then updated by
     * state events and restoreState.
     */
    private var backDropState = STATE_COLLAPSED
    /**
     * Pixel sizes are read once, when the object is built.
     */
    private val frontOffset = activity.resources.getDimensionPixelSize(R.dimen.backdrop_front_offset)
    private val bottomOffset = activity.resources.getDimensionPixelSize(R.dimen.backdrop_bottom_offset)
    private val backDropStateListener = object : BackDropStateListener {
        override fun onOpened() = hideStatusBarIcons()

        override fun onClosed() = showStatusBarIcons()

        // Toolbar and apps bar use the same interpolateClamped call on slideOffset, so they fade
        // together.
        override fun onSlide(slideOffset: Float) {
            if (fullscreenMode) return
            toolbarContainer.alpha = interpolateClamped(1f, 0f, 0f, 0.95f, slideOffset)
            appsBar.alpha = interpolateClamped(1f, 0f, 0f, 0.95f, slideOffset)
        }

        // Collapsing hides the bottom bar and the tags, and expanding shows the tags. Any other
        // state only updates backDropState.
        override fun onViewStateChanged(bottomSheet: View, newState: Int) {
            if (newState == STATE_COLLAPSED) {
                bottomBar.hide()
                tagsInjector.setVisible(frontLayout, false)
            } else if (newState == STATE_EXPANDED) {
                tagsInjector.setVisible(frontLayout, true)
            }
            backDropState = newState
        }
    }

    /**
     * Keeps the controller peek height in step with the bottom bar animation. With frontOffset 100
     * and progress 0.25, showing gives 25 and hiding gives 75; toInt truncates fractions.
     */
    private val bottomBarCollapsingListener = object : BottomBar.CollapsingListener {
        override fun onExpanded() {
            backDropController?.setPeekHeight(0)
        }

        override fun onAnimationUpdate(progress: Float, animationType: AnimationType) {
            val value = if (animationType == AnimationType.SHOWING) {
                frontOffset * progress
            } else {
                frontOffset * (1f - progress)
            }
            backDropController?.setPeekHeight(value.toInt())
        }

        // The elvis returns Unit when no controller exists yet, so the override still yields Unit.
        override fun onCollapsed() = backDropController?.setPeekHeight(frontOffset) ?: Unit
    }

    override val state: Int
        get() = backDropState

    /**
     * Requires the activity layout to contain every looked-up id; a missing front layout fails at
     * the !! below.
     */
    fun initViews(savedInstanceState: Bundle?, coordinator: CoordinatorLayout) {
        toolbarContainer = activity.findViewById(R.id.toolbar_container)
        appsBar = activity.findViewById(R.id.apps_bar)
        // Tags start hidden; they become visible only once the backdrop reaches the expanded
        // state.
        frontLayout = activity.findViewById<FrontLayout>(R.id.front_layout).also {
            tagsInjector.setVisible(it, false)
        }
        val backLayout = activity.findViewById<BackLayout>(R.id.back_layout)
        val spinnerContainer = activity.findViewById<RelativeLayout>(R.id.loading_spinner)
        val spinnerCurtain = activity.findViewById<FrameLayout>(R.id.curtain)

        val fadeIn = ContextCompat.getColor(activity, R.color.backdrop_fade_top)
        val fadeOut = ContextCompat.getColor(activity, R.color.backdrop_fade_bottom)
        fadeBackDrop = FadeBackDropDelegateImpl(activity, R.id.fadable_layout, fadeIn, fadeOut)
        frontLayout!!.setFadeDelegate(fadeBackDrop!!)

        // The value passed as peekHeightFraction is a dimension pixel size converted to Float.
        val peekHeightFraction = activity.resources.getDimensionPixelSize(R.dimen.backdrop_peek_height).toFloat()
        backDropController = BackDropController(coordinator, frontLayout!!, backLayout, activity.resources, frontOffset,
                bottomOffset, peekHeightFraction, backLayoutHeader, fadeBackDrop)
        loadingSpinner = LoadingSpinnerStateMachine(spinnerContainer, spinnerCurtain, backDropController!!)
        bottomBar.addCollapsingListener(bottomBarCollapsingListener)
        // Seeds backDropState from the controller, so state is correct before any state event
        // arrives.
        backDropState = backDropController!!.getOffset()
    }

    /**
     * The behavior is attached even when there is no bundle. If the bundle lacks the key, getInt
     * yields 0, and that value goes to setOffset.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        backDropController?.attachBehavior()
        savedInstanceState?.let {
            backDropState = it.getInt(EXTRA_BACKDROP_STATE)
            backDropController?.setOffset(backDropState)
            // Applies directly what the state listener and onOpened do on expanding: icons off and
            // tags visible.
            if (backDropState == STATE_EXPANDED) {
                hideStatusBarIcons()
                tagsInjector.setVisible(frontLayout, true)
            }
        }
    }

    /**
     * Writes nothing before initViews, since there is no controller to read.
     */
    override fun saveState(outState: Bundle) {
        backDropController?.getOffset()?.let {
            outState.putInt(EXTRA_BACKDROP_STATE, it)
        }
    }

    fun attachStateListener() {
        backDropController?.addStateListener(backDropStateListener)
    }

    /**
     * Passes null to addStateListener instead of removing the listener by reference.
     */
    fun detachStateListener() {
        backDropController?.addStateListener(null)
    }

    override fun setStatusBarEnabled(enabled: Boolean) {
        statusBarEnabled = enabled
    }

    override fun expandBackDrop() {
        backDropController?.setOffset(STATE_EXPANDED)
    }

    /**
     * A dark theme, or fullscreen mode while the system is also fullscreen, skips the switch.
     * Hiding turns light icons off under the STATUS_BAR_ICONS tag, and showing turns them back on.
     */
    private fun hideStatusBarIcons() {
        if (DarkThemeUtils.isDarkTheme(activity)) return
        if (fullscreenMode && SystemUtils.isSystemFullscreen(activity.applicationContext)) return
        if (statusBarEnabled) statusBarIconManager.setLightIcons(STATUS_BAR_ICONS, false)
    }

    private fun showStatusBarIcons() {
        if (DarkThemeUtils.isDarkTheme(activity)) return
        if (fullscreenMode && SystemUtils.isSystemFullscreen(activity.applicationContext)) return
        if (statusBarEnabled) statusBarIconManager.setLightIcons(STATUS_BAR_ICONS, true)
    }

    /**
     * Each call with a rule adds a new InnerScrollListener to the view, so the bottom bar follows
     * scrolling only for the current app.
     */
    override fun onViewsChanged(appId: String, view: ScrollableView, rule: Rule?) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.setScrollableView(view)
            if (rule != null) {
                view.addScrollListener(InnerScrollListener(activity, rule, bottomBar))
            }
        }
    }

    /**
     * Removal and detachment both just unbind the scrollable view from the controller.
     */
    override fun onViewsRemoved(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.unbindScrollableView()
        }
    }

    override fun onViewsDetached(appId: String) {
        if (PortalKit.currentAppId == appId) {
            backDropController?.unbindScrollableView()
        }
    }

    /**
     * Nothing beyond the flag changes when the app has no scrollable view. Trace: enabling while
     * expanded sets intercept pending, collapses, hides the bottom bar and keeps the flag true;
     * enabling while collapsed sets intercept pending but resets the flag to false.
     */
    override fun onEditModeChanged(appId: String, enabled: Boolean) {
        if (PortalKit.currentAppId == appId) {
            editModeEnabled = enabled
            if (appHost.getScrollableView(appId) != null) {
                frontLayout?.setInterceptPending(editModeEnabled)
                if (editModeEnabled && backDropController?.getOffset() == STATE_EXPANDED) {
                    frontLayout?.setInterceptPending(true)
                    backDropController?.setOffset(STATE_COLLAPSED)
                    bottomBar.hide()
                } else {
                    editModeEnabled = false
                }
            }
        }
    }

    /**
     * Only the current app's toolbar replaces the container contents, but the listener is told
     * about every injection, whatever the app.
     */
    override fun injectToolbarView(appId: String, toolbar: View, listener: ThemeChangeListener?) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
            toolbarContainer.addView(toolbar)
        }
        toolbarInjectingListener.onToolbarInjected(appId, toolbar, listener)
    }

    override fun selectToolbar(appId: String) {
        if (PortalKit.currentAppId == appId) {
            toolbarContainer.removeAllViews()
        }
    }

    /**
     * The repository entry must be a TabAppAdapter or absent; an absent app skips the setup below.
     */
    override fun onTabFragmentAttached(appId: String, fragment: Fragment) {
        if (PortalKit.currentAppId == appId) {
            val adapter = PortalKit.appsRepository.allApps[appId] as TabAppAdapter?
            if (adapter != null) {
                // Passes the adapter's shouldKeepAlive to setExpandedState, then re-registers the
                // bottom bar listener that onTabFragmentDetached removes.
                backDropController?.setExpandedState(adapter.shouldKeepAlive)
                bottomBar.addCollapsingListener(bottomBarCollapsingListener)
            }
        }
    }

    override fun onTabAppSelected(appId: String) {
        // empty
    }

    override fun onTabFragmentDetached(appId: String, fragment: Fragment) {
        if (PortalKit.currentAppId == appId) {
            bottomBar.removeCollapsingListener(bottomBarCollapsingListener)
        }
    }

    override fun onTabFragmentRemoved(appId: String, fragment: Fragment) {
        // empty
    }

    /**
     * Spinner visibility is forwarded only for the current app.
     */
    override fun onSpinnerStateChanged(appId: String, visible: Boolean) {
        if (PortalKit.currentAppId == appId) {
            loadingSpinner?.setLoading(visible)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerview: RecyclerView) {
    }

    /**
     * Shows or hides the bottom bar after scrolling past touchSlop in one direction, and always
     * hides it when the rule is not between edges. Trace with touchSlop 8: diffs +5, +5 reach 10
     * and show the bar; -3 reverses direction and resets to -3; -6 reaches -9 and hides it.
     */
    inner class InnerScrollListener(context: Context, private val rule: Rule, private val bottomBar: BottomBar) : ScrollableView.ScrollListener {

        /**
         * The touch slop is scaled by the device's ViewConfiguration.
         */
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var accumulatedScroll = 0

        override fun onScrolled(totalScroll: Int, diff: Int) {
            if (!rule.isBetweenEdges) {
                bottomBar.hide()
                return
            }
            if (isScrollDirectionChanged(diff)) {
                accumulatedScroll = diff
            } else {
                accumulatedScroll += diff
            }
            when {
                accumulatedScroll > touchSlop -> bottomBar.show()
                accumulatedScroll < -touchSlop -> bottomBar.hide()
                else -> Unit
            }
        }

        /**
         * A zero diff or a zero total never counts as a change of direction.
         */
        private fun isScrollDirectionChanged(diff: Int): Boolean {
            return (accumulatedScroll > 0 && diff < 0) || (accumulatedScroll < 0 && diff > 0)
        }
    }

    companion object {
        // Bottom sheet states reported by the backdrop controller
        private const val STATE_EXPANDED = 3
        private const val STATE_COLLAPSED = 4
        /**
         * Bundle key shared by saveState and restoreState.
         */
        private const val EXTRA_BACKDROP_STATE = "extra_backdrop_state"
        /**
         * Tag passed to setLightIcons for this backdrop's icon requests.
         */
        private const val STATUS_BAR_ICONS = "backdrop"
    }
}
