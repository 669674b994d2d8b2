/*
 * Drives a bottom-sheet backdrop whose front layout slides over a back layout, and keeps the
 * toolbar, status bar icons, tags and bottom bar in step with it. setupViews must run first,
 * because it creates the BackDropController and fade delegate that the other methods reach through
 * null-safe calls. createView then supplies the scrollable list, and restoreState attaches the
 * behavior and reapplies a saved offset. The state listener, registered by attachStateListener,
 * fades the toolbar while sliding and records the last sheet state, which is exposed as state. The
 * bottom bar listener sets the peek height as the bar shows or hides, and edit mode collapses the
 * sheet.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropStateListener
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.TagsInjector
import ru.pelraro.utils.interpolate
import ru.pelraro.utils.SystemUtils

class BackDropDelegateImpl(
    private val activity: Activity,
    private val statusBarManager: StatusBarIconManager,
    private val toolbarView: ViewGroup,
    private val toolBarAnimator: ToolBarAnimator,
    toolbarConfiguration: ThemeToolbarConfiguration
) : BackDropDelegate, EditModeListener {

    private var backDropController: BackDropController? = null
    private var fadeBackDropDelegate: FadeBackDropDelegate? = null
    private var isTablet = activity.resources.getBoolean(R.bool.is_tablet)
    private var statusBarEnabled = false
    private var frontLayout: FrontLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds a BottomSheetBehavior state constant; the state listener and restoreState keep it
     * current, and the state property returns it.
     */
    private var backDropState = BottomSheetBehavior.STATE_COLLAPSED
    private val backDropStateListener = object : BackDropStateListener {
        override fun onOpened() {
            clearBackdropStatusBar()
        }

        override fun onClosed() {
            applyBackdropStatusBar()
        }

        override fun onSlide(slideOffset: Float) {
            if (!isTablet) {
                // Only phones fade the toolbar; its alpha is interpolated between 1 and 0 from
                // slideOffset, with ALPHA_TRASHOLD as a bound.
                toolbarView.alpha = interpolate(1f, 0f, 0f, ALPHA_TRASHOLD, slideOffset)
            }
        }

        override fun onViewStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // Collapsing removes the expanded tags, shows the toolbar again and clears
                // editModeLayout.
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    tagsInjector.inject(frontLayout, false)
                    toolBarAnimator.setToolbarVisibility(true, false)
                    editModeLayout = false
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    tagsInjector.inject(frontLayout, true)
                }
            }
            // Every reported state is recorded, not only the two handled above.
            backDropState = newState
        }
    }
    private val bottomBarHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_height)
    private val bottomBarShadow = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)
    private var bottomToolBar: BottomToolBar? = null
    private var editModeLayout = false
    private val tagsInjector = TagsInjector()


    /**
     * The peek height follows the bottom bar animation. With a 56 px bar at progress 0.25, showing
     * gives 14 px and hiding gives 42 px, because toInt truncates the product.
     */
    private val bottomBarCollapsingListener = object : BottomBar.CollapsingListener {
        override fun onAnimationUpdate(progress: Float, type: AnimationType) {
            val height = if (type == AnimationType.SHOWING) {
                bottomBarHeight * progress
            } else {
                bottomBarHeight * (1f - progress)
            }.toInt()
            backDropController?.setPeekHeight(height)
        }

        override fun onCollapsed() {
            backDropController?.setPeekHeight(bottomBarHeight)
        }

        override fun onExpanded() {
            backDropController?.setPeekHeight(0)
        }

    }

    /**
     * Dark theme and sw720dp tablets leave the status bar icons alone; otherwise the icons change
     * only after setStatusBarEnabled(true). applyBackdropStatusBar uses the same checks to request
     * light icons when the backdrop closes.
     */
    private fun clearBackdropStatusBar() {
        if (DarkThemeUtils.isDarkTheme(activity)) {
            return
        }
        if (isTablet && SystemUtils.isSw720dp(activity.applicationContext)) {
            return
        }
        if (statusBarEnabled) {
            statusBarManager.setLightIcons(STATUS_BAR_BACK_DROP_TAG, false)
        }
    }

    private fun applyBackdropStatusBar() {
        if (DarkThemeUtils.isDarkTheme(activity)) {
            return
        }
        if (isTablet && SystemUtils.isSw720dp(activity.applicationContext)) {
            return
        }
        if (statusBarEnabled) {
            statusBarManager.setLightIcons(STATUS_BAR_BACK_DROP_TAG, true)
        }
    }

    fun attachStateListener() {
        backDropController?.addStateListener(backDropStateListener)
    }

    fun detachStateListener() {
        backDropController?.addStateListener(null)
    }

    /**
     * Views are looked up on the activity, so its layout must already be inflated; the !!
     * assertions throw if front_layout is absent.
     */
    fun setupViews(savedInstanceState: Bundle?, coordinatorLayout: CoordinatorLayout) {
        val toolbar: ViewGroup = activity.findViewById(R.id.toolbar_layout)
        frontLayout = activity.findViewById(R.id.front_layout)
        tagsInjector.inject(frontLayout, false)
        val backLayout: BackLayout = activity.findViewById(R.id.back_layout)
        val topColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_top_fade_front_layout)
        val bottomColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_bottom_fade_front_layout)
        fadeBackDropDelegate = FadeBackDropDelegateImpl(activity, R.id.fadable_front_layout, topColor, bottomColor)
        frontLayout!!.setFadeDelegate(fadeBackDropDelegate!!)
        val radius = activity.resources.getDimensionPixelSize(R.dimen.backdrop_foreground_radius).toFloat()
        backDropController = BackDropController(coordinatorLayout, frontLayout!!, backLayout, activity.resources, bottomBarHeight, bottomBarShadow, radius, toolbar, fadeBackDropDelegate!!)
        backDropController?.setExpandedState(true)
        backDropState = backDropController?.getOffset()!!
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // The list becomes the controller's scrollable view; onEditModeChanged does nothing beyond
        // storing the flag until this list is set.
        backDropController?.setScrollableView(RecyclerScrollableView(recyclerView))
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        // The behavior is attached even without saved state. A saved expanded offset also restores
        // the cleared status bar and the expanded tags, matching what onOpened and the expanded
        // branch would do.
        backDropController?.attachBehavior()
        savedInstanceState?.also {
            backDropState = savedInstanceState.getInt(EXTRA_BACKDROP_STATE)
            backDropController?.setOffset(backDropState)
            if (backDropState == BottomSheetBehavior.STATE_EXPANDED) {
                clearBackdropStatusBar()
                tagsInjector.inject(frontLayout, true)
            }
        }
    }

    override fun expandBackDrop() {
        backDropController?.setOffset(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun saveState(outState: Bundle) {
        // Saves the controller's current offset rather than the cached backDropState, and
        // restoreState reapplies it through setOffset.
        backDropController?.getOffset()?.also { outState.putInt(EXTRA_BACKDROP_STATE, it) }
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        editModeLayout = isEditMode
        recyclerView?.also {
            if (!isEditMode) {
                frontLayout?.setInterceptPending(false)
            }
            // Entering edit mode sets the front layout's pending intercept and collapses the
            // sheet; leaving clears the intercept.
            if (isEditMode) {
                frontLayout?.setInterceptPending(true)
                backDropController?.setOffset(BottomSheetBehavior.STATE_COLLAPSED)
            } else {
                editModeLayout = false
            }
        }
    }

    override fun setStatusBarEnabled(isEnabled: Boolean) {
        statusBarEnabled = isEnabled
    }

    override val state get() = backDropState

    fun setBottomToolBar(toolBar: BottomToolBar) {
        bottomToolBar = toolBar
        bottomToolBar?.setCollapsingListener(bottomBarCollapsingListener)
    }

    companion object {
        private const val EXTRA_BACKDROP_STATE = "extra_backdrop_state"
        private const val STATUS_BAR_BACK_DROP_TAG = "backdrop"
        private const val ALPHA_TRASHOLD = 0.95f
    }
}
