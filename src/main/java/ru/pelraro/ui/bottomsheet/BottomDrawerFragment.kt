/*
 * Shows the subclass's layout inside a bottom drawer driven by BottomSheetBehavior, with a
 * backdrop behind it and status bar icon changes as it moves. onCreateView builds the container
 * and starts the sheet hidden, and onResume moves it to collapsed shortly after, so it slides in.
 * A single behavior callback passes every slide and state event to the callbacks list. The
 * fragment's own entry in that list sets the backdrop alpha, the drawer offset and the status bar
 * icons. Reaching the hidden state pops the back stack, and three fields are saved and restored
 * across recreation.
 */
package ru.pelraro.ui.bottomsheet

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.ui.R

abstract class BottomDrawerFragment : AppCompatDialogFragment() {

    /**
     * Assigned near the end of inflateSheetLayout, so calls to updateBackdropAlpha before then do
     * nothing.
     */
    private var backdropView: View? = null
    private var sheetBehavior: BottomSheetBehavior<BottomDrawer>? = null
    private var drawer: BottomDrawer? = null
    /**
     * True while the drawer top is at or above drawerY; it guards scrollToPromo so icons are
     * switched once per crossing, not on every slide frame.
     */
    private var underStatusBar = false
    private var drawerY = 0F
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Set once the sheet has been collapsed; from then on skipCollapsed stays on, so the sheet
     * goes from expanded straight to hidden.
     */
    private var wasCollapsed = false
    /**
     * Slide offset shifted by one: the behavior reports -1 for hidden, 0 for collapsed and 1 for
     * expanded, so this holds 0 to 2.
     */
    private var offset = 0F

    private val statusBarManager: StatusBarIconManager? by lazy {
        (activity as? StatusBarIconManagerResolver)?.getStatusBarIconManager()
    }

    /**
     * Icon setting read when the view is created, and restored when the drawer drops back below
     * drawerY.
     */
    private var statusBarIconEnabled = true

    /**
     * Copy-on-write, so a callback may add or remove callbacks while the list is being iterated.
     */
    private val callbacks = CopyOnWriteArrayList<BottomSheetBehavior.BottomSheetCallback>()
    /**
     * Always enabled, so back animates the sheet to hidden, and the back stack is popped only once
     * the hidden state is reached.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        return inflateSheetLayout(getLayoutId()).also {
            applySkipCollapsed()
            // Defaults to true when the activity provides no StatusBarIconManager.
            statusBarIconEnabled = statusBarManager?.isLightIcons(TAG_BACKDROP) ?: true
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    private fun inflateSheetLayout(@LayoutRes layoutId: Int): ViewGroup {
        // Content is inflated only for a non-zero layout id when the fragment has no view yet;
        // otherwise the drawer gets a null or existing content view.
        var contentView = view
        val container = View.inflate(context, R.layout.bottom_drawer_container, null) as FrameLayout
        coordinatorLayout = container.findViewById(R.id.coordinator_layout)
        if (layoutId != 0 && contentView == null) {
            // The coordinator is passed as parent only to create layout params; attachToRoot is
            // false because the content is added to the drawer below.
            contentView = layoutInflater.inflate(layoutId, coordinatorLayout, false)
        }
        // The container layout must hold a BottomDrawer with id bottom_drawer; the cast fails
        // otherwise.
        drawer = (coordinatorLayout?.findViewById<View>(R.id.bottom_drawer) as BottomDrawer).apply {
            fullWidth = isDrawerFullWidth()
            draggable = isDrawerDraggable()
        }
        sheetBehavior = BottomSheetBehavior.from(drawer!!)
        // Starts hidden so the delayed switch in onResume animates it in.
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val sWidthHeight =
            requireContext().resources.displayMetrics.run { heightPixels / 100 * getPeekHeightPercent() }
        sheetBehavior?.peekHeight = sWidthHeight
        sheetBehavior?.isHideable = true
        applySkipCollapsed()

        drawer!!.run {
            addView(contentView)
            // Top offset of the drawer, used by scrollToPromo as the line for switching status bar
            // icons.
            drawerY = getTopOffset()
        }
        updateBackdropAlpha()

        // Only this callback is set on the behavior; it sends each event to every entry in
        // callbacks, and replaces a NaN slide offset with 0.
        sheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callbacks.forEach { callback ->
                    callback.onStateChanged(bottomSheet, newState)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callbacks.forEach { callback ->
                    callback.onSlide(bottomSheet, if (slideOffset.isNaN()) 0F else slideOffset)
                }
            }
        })

        addBottomSheetCallback { callback ->
            callback.setSlideListener { _, _offset ->
                offset = if (_offset.isNaN()) 0F else _offset
                // Example: slide -0.5 becomes 0.5 here, so backdrop alpha is 0.5, and the drawer
                // receives 0.25 with the raw -0.5.
                offset++
                updateBackdropAlpha()
                // Local name hiding the field; the field keeps the un-halved value for alpha and
                // for saving.
                val offset = offset / 2
                drawer!!.applySlideOffset(offset, _offset)
                scrollToPromo()
            }
            callback.setStateChangedListener { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> applySkipCollapsed()
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        wasCollapsed = true
                        // Once collapsed, a later expand followed by hide skips the collapsed
                        // stop.
                        sheetBehavior?.setSkipCollapsed(true)
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hidden means dismissed: the fragment leaves the back stack and the
                        // backdrop's icon state is restored.
                        popBackStackSafely()
                        statusBarManager?.restoreLightIcons(TAG_BACKDROP)
                    }
                }
            }
        }

        backdropView = coordinatorLayout?.findViewById(R.id.backdrop)
        // Tapping outside the drawer dismisses it the same way as back.
        backdropView?.setOnClickListener {
            sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        ViewCompat.setAccessibilityDelegate(
            drawer!!,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Marks the drawer dismissable so accessibility services can offer
                    // ACTION_DISMISS, which is handled below by hiding.
                    info.setDismissable(true)
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                        hide()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        )

        // Consume touches so they don't fall through to the backdrop
        drawer!!.setOnTouchListener { _, _ -> true }

        return container
    }

    override fun onResume() {
        super.onResume()
        // Runs 50 ms later and only if the sheet is still hidden, so a restored expanded or
        // collapsed state is left alone.
        runDelayed(50) {
            if (sheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    fun hide() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun moveToCollapsed() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun getState() = sheetBehavior?.state

    /**
     * The new callback is both the receiver and the argument of func, so its listeners are set
     * before it joins the list and gets events.
     */
    fun addBottomSheetCallback(func: BottomSheetCallback.(callback: BottomSheetCallback) -> Unit): BottomSheetBehavior.BottomSheetCallback {
        val callback = BottomSheetCallback()
        callback.func(callback)
        callbacks += callback
        return callback
    }

    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks -= callback
    }

    protected open fun isDrawerDraggable(): Boolean = false

    protected open fun isDrawerFullWidth(): Boolean = false

    protected open fun getPeekHeightPercent(): Int = 60

    /**
     * Switches icons only while attached to an activity; in day mode, dark icons are set once the
     * drawer reaches drawerY, and the saved setting comes back when it leaves.
     */
    private fun scrollToPromo() {
        if (activity != null) {
            if (drawer!!.y <= drawerY && !underStatusBar) {
                underStatusBar = true
                if (!isNightMode()) {
                    statusBarManager?.setLightIcons(TAG_BOTTOM_DRAWER, false)
                }
            } else if (drawer!!.y > drawerY && underStatusBar) {
                underStatusBar = false
                statusBarManager?.setLightIcons(TAG_BOTTOM_DRAWER, statusBarIconEnabled)
            }
        }
    }

    /**
     * Only these three fields are saved; the sheet state itself is left to the behavior and the
     * views.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putFloat(KEY_OFFSET, offset)
            putBoolean(KEY_WAS_COLLAPSED, wasCollapsed)
            putBoolean(KEY_UNDER_STATUS_BAR, underStatusBar)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restored here, after onCreateView, so the setup below uses the saved values.
        offset = savedInstanceState?.getFloat(KEY_OFFSET) ?: 0F
        wasCollapsed = savedInstanceState?.getBoolean(KEY_WAS_COLLAPSED) ?: false
        underStatusBar = savedInstanceState?.getBoolean(KEY_UNDER_STATUS_BAR) ?: false

        drawer?.run {
            // Before the first layout the drawer's position is not final, so the work waits for
            // one layout pass.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                val layoutChangeListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the listener runs only once.
                        v.removeOnLayoutChangeListener(this)
                        if (sheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            drawer?.applyExpandedState()
                            // Light icons only in night mode, since the expanded drawer sits under
                            // the status bar.
                            statusBarManager?.setLightIcons(TAG_BOTTOM_DRAWER, isNightMode())
                        }
                        applySkipCollapsed()
                        updateBackdropAlpha()
                    }
                }
                addOnLayoutChangeListener(layoutChangeListener)
            } else {
                if (sheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    drawer?.applyExpandedState()
                    statusBarManager?.setLightIcons(TAG_BOTTOM_DRAWER, isNightMode())
                }
                applySkipCollapsed()
                updateBackdropAlpha()
            }
        }
    }

    private fun applySkipCollapsed() {
        if (wasCollapsed) {
            sheetBehavior?.setSkipCollapsed(true)
        }
    }

    private fun updateBackdropAlpha() {
        // Alpha follows offset from 0 (hidden) to 1 (collapsed) and is capped at 1 above
        // collapsed.
        if (offset <= 1) {
            backdropView?.alpha = offset * 1
        } else {
            backdropView?.alpha = 1f
        }
    }

    private fun runDelayed(delay: Long, function: () -> Unit) {
        // Handler() uses the looper of the calling thread, the main thread when called from
        // onResume.
        Handler().postDelayed(function, delay)
    }

    private fun popBackStackSafely() {
        // popBackStackImmediate throws once state is saved, so the pop is skipped in that case.
        if (!isStateSaved) {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    private fun isNightMode(): Boolean {
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Holds at most one slide listener and one state listener; setting again replaces the previous
     * one.
     */
    class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        private var slideListener: ((bottomSheet: View, slideOffset: Float) -> Unit)? = null
        private var stateChangedListener: ((bottomSheet: View, newState: Int) -> Unit)? = null

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            slideListener?.invoke(bottomSheet, slideOffset)
        }

        fun setSlideListener(func: (bottomSheet: View, slideOffset: Float) -> Unit) {
            slideListener = func
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            stateChangedListener?.invoke(bottomSheet, newState)
        }

        fun setStateChangedListener(func: (bottomSheet: View, newState: Int) -> Unit) {
            stateChangedListener = func
        }
    }

    companion object {
        /**
         * Bundle keys for the three fields saved in onSaveInstanceState.
         */
        private const val KEY_OFFSET = "offset"
        private const val KEY_WAS_COLLAPSED = "was_collapsed"
        private const val KEY_UNDER_STATUS_BAR = "is_under_status_bar"
        /**
         * Keys under which the icon state is set and restored in StatusBarIconManager.
         */
        private const val TAG_BACKDROP = "backdrop"
        private const val TAG_BOTTOM_DRAWER = "bottom_drawer"
    }
}
