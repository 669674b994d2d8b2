/*
 * Drives a backdrop screen from a CoordinatorLayout bottom-sheet behavior, with a front layer
 * sliding over a back layer and its header. setup must run first: it wires the controller, layouts
 * and fade delegate, installs the slide/state callback and makes this object the drawing delegate
 * of both layouts, and many later methods dereference those layouts with !!. As the sheet slides,
 * the callback updates the fade gradient's alpha, the front layer's translation, opened/closed
 * notifications and the scroll offset of an attached ScrollableView. attachScrollable and
 * detachScrollable switch between scrolling content and a front layer pinned below the back
 * layout, and nested-scroll hooks collapse the sheet when content fits or the behavior is blocked.
 * Saved state keeps only currentFade, which restoring turns back into a slide offset.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.view.AbsSavedState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.CustomExpandingBottomSheet
import com.my.mail.R
import kotlin.math.max
import kotlin.math.min
import ru.pelraro.utils.SystemUtils

class BackDropBehavior : CustomExpandingBottomSheet<View>, DrawingDelegate {

    /**
     * Offset from the previous onSlide call; onSlide compares the new offset against it before
     * overwriting it at the end.
     */
    private var slideOffset = 0.0F
    /**
     * When set, a drop from a full slide of 1 starts pushing the scrollable's offset
     * (scrollTranslation); onSlide clears it once that translation returns to zero.
     */
    private var isLocked = false
    private var isHeaderHidden: Boolean = false
    private var isBlocked = false
    private var controller: BackDropController? = null
    private var isTablet = false
    private var fadeDelegate: FadeBackDropDelegate? = null
    private var fadeColor = 0
    private var currentColor = 0
    private var maxFade = 0.0F
    private var fadeStep = 0.0F
    private var isScrollableAttached = false
    private var currentFade = 0.0F
    private var pendingOffset = 0.0F
    /**
     * RGB of fadeColor, cached so updateColor only has to vary the alpha.
     */
    private var colorRed = 0
    private var colorGreen = 0
    private var colorBlue = 0
    private var baseHeight = 0
    private var headerOffset = 0

    private var scrollLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val frontRect = Rect()
    private val clipRect = Rect()

    private var toolbar: Toolbar? = null
    private var backLayout: BackLayout? = null
    private var frontLayout: FrontLayout? = null
    private var backLayoutHeader: ViewGroup? = null
    private var stateListener: BackDropStateListener? = null
    private var scrollableView: ScrollableView? = null
    /**
     * Tri-state: null until the first onSlide, so that the first call always sends exactly one of
     * onOpened or onClosed.
     */
    private var wasExpanded: Boolean? = null

    private var peekHeight = 0

    private var cornerRadius = 0.0F
    private var currentRadius = 0.0F
    private var scrollTranslation = 0.0F
    private var translationY = 0.0F
    private val clipPath = Path()
    private val gradientDrawable = GradientDrawable()
    private var gradientColors = intArrayOf(0, 0)
    private var dropState: DropState = DropState.Closed
    private var closedIcon = R.drawable.backdrop_closed
    private var openedIcon = R.drawable.backdrop_opened
    private var minSlide = -1.0F
    private var slideLimit = 1.0F

    sealed class DropState {
        object Closed : DropState()
        object Opened : DropState()
    }

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setup(
        backDropController: BackDropController,
        backLayout: BackLayout,
        backLayoutHeader: ViewGroup,
        frontLayout: FrontLayout,
        cornerRadius: Float,
        peekHeight: Int,
        fadeDelegate: FadeBackDropDelegate?,
        headerOffset: Int
    ) {
        this.headerOffset = headerOffset
        this.controller = backDropController
        this.backLayout = backLayout
        this.backLayoutHeader = backLayoutHeader
        this.frontLayout = frontLayout
        this.peekHeight = peekHeight
        this.fadeDelegate = fadeDelegate
        this.baseHeight = peekHeight

        // Layer types exist only from Honeycomb on, so the software layer for backLayout is
        // requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            @Suppress("DEPRECATION")
            backLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // The header's height feeds computePadding through headerHeight, so padding is recomputed
        // on every layout pass of the header.
        backLayoutHeader.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updatePadding()
            }
        })

        frontLayout.setDrawingDelegate(this)
        backLayout.setDrawingDelegate(this)

        clampSlide(1.0F)
        this.cornerRadius = cornerRadius
        this.isTablet = if (SystemUtils.isAtLeastSw600dp(frontLayout.context)) {
            SystemUtils.isTablet(frontLayout.context)
        } else {
            false
        }

        // fadeColor is the top colour; only its RGB is kept, and the alpha comes from the slide in
        // updateColor.
        this.fadeColor = this.fadeDelegate!!.getFadeTop()
        val fadeBottom = this.fadeDelegate!!.getFadeBottom()

        // With both fade colours zero the gradient is never built and isScrollableAttached is
        // false, so applySlide does not change colours.
        if (fadeColor == 0 && fadeBottom == 0) {
            this.fadeDelegate?.reset()
            isScrollableAttached = false
        } else {
            // Both gradient stops start as the bottom colour; updateColor later replaces only
            // index 0 with the top colour at the current alpha.
            this.gradientColors = intArrayOf(fadeDelegate!!.getFadeBottom(), fadeDelegate.getFadeBottom())
            gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded, matching clipPath in onFrontLayout.
            gradientDrawable.cornerRadii =
                    floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        cornerRadius,
                        0f,
                        0f,
                        0f,
                        0f
                    )
            gradientDrawable.colors = gradientColors

            this.fadeDelegate?.getFadeView()?.background = gradientDrawable

            this.colorRed = Color.red(fadeColor)
            this.colorGreen = Color.green(fadeColor)
            this.colorBlue = Color.blue(fadeColor)
            updateFadeCoefficient()
        }
        setFitToContents(false)

        // The sheet always starts collapsed, and the backdrop starts in DropState.Closed.
        state = BottomSheetBehavior.STATE_COLLAPSED

        backLayout.invalidate()
        // Each tap requests the collapsed state before toggling, so the sheet is collapsed
        // whichever way the state flips.
        toolbar?.setNavigationOnClickListener {
            state = BottomSheetBehavior.STATE_COLLAPSED
            dropState = when (dropState) {
                DropState.Opened -> DropState.Closed
                DropState.Closed -> DropState.Opened
            }
            updateNavigationIcon(this.backLayout, backLayoutHeader)
        }
        toolbar?.setNavigationIcon(closedIcon)
        addBottomSheetCallback(object : CustomExpandingBottomSheet.BottomSheetCallback() {
            // With no scrollable attached the callback ignores slides entirely: no fade, no
            // notifications and no stored offset.
            override fun onSlide(bottomSheet: View, offset: Float) {
                if (scrollableView == null) {
                    return
                }
                val scrollable = scrollableView
                // && binds tighter than ||: fade is applied either on a forward slide past both
                // the previous offset and currentFade, or whenever the scrollable is at its top.
                if (offset > 0 && offset > this@BackDropBehavior.slideOffset && offset > this@BackDropBehavior.currentFade || (scrollable != null && scrollable.isScrolledToTop())) {
                    Log.d(
                        "onSlide",
                        "slideOffset = $offset, currentFadeCoefficient = $currentFade"
                    )
                    applySlide(offset)
                }
                if (dropState == DropState.Closed) {
                    stateListener?.onSlide(offset)
                }
                // A front layer that reaches the header's bottom while the backdrop is opened
                // closes it, which resets the icon and peek height.
                if (frontLayout.y <= backLayoutHeader.bottom
                    && dropState == DropState.Opened
                ) {
                    close()
                }
                // Opened/closed is judged by the front layer's y against half the status bar
                // height; wasExpanded makes each crossing fire its listener only once.
                val halfStatusBar = frontLayout.statusBarHeight.toFloat() / 2f
                if (frontLayout.y <= halfStatusBar && wasExpanded != true) {
                    wasExpanded = true
                    stateListener?.onOpened()
                } else if (frontLayout.y > halfStatusBar && wasExpanded != false) {
                    wasExpanded = false
                    stateListener?.onClosed()
                }

                val scrollView = scrollableView
                if (scrollView != null) {
                    val fadeOffset = interpolateClamped(0.0f, 1.0f, 0.0f, 1.0f, offset)

                    // The front layer moves up by up to one status bar height as fadeOffset grows,
                    // and it is stored in translationY.
                    translationY = -(fadeOffset * frontLayout.statusBarHeight)
                    frontLayout.translationY = translationY
                    // Scroll translation is computed only when a locked sheet leaves a full slide,
                    // or when a translation is already in progress, so it keeps following the
                    // slide until it is back at zero.
                    if ((isLocked && slideOffset == 1.0f && offset < 1.0f) || scrollTranslation != 0.0f) {
                        val translationOffset =
                            interpolateClamped(1.0f, 0.0f, 0.0f, 1.0f, offset)
                        // The reach is the header height plus two status bar heights, the same
                        // amount getFullHeight returns, applied as a negative (upward) offset.
                        scrollTranslation =
                            -(translationOffset * (headerHeight + (frontLayout.statusBarHeight * 2)))
                        scrollView.setScrollOffset(scrollTranslation)
                        if (scrollTranslation == 0.0f) {
                            isLocked = false
                        }
                    }
                }
                // Stored last so the checks above compare against the previous offset, not this
                // one.
                slideOffset = offset
                backLayout.invalidate()
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Without a scrollable, or while blocked, every state change forces Closed and
                // requests the collapsed state again, and listeners are not told.
                if (scrollableView == null || isBlocked) {
                    dropState = DropState.Closed
                    state = BottomSheetBehavior.STATE_COLLAPSED
                    return
                }

                stateListener?.onViewStateChanged(bottomSheet, newState)

                // Only collapse triggers a redraw of the back layer here; other states pass
                // straight through to the listener.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    backLayout.invalidate()
                }
            }
        })
        // Runs after the callbacks are in place; resetSlide restores the full corner radius and
        // applies a zero slide.
        updatePadding()
        resetSlide()
    }

    fun setLocked(locked: Boolean) {
        isLocked = locked
    }

    /**
     * Changing the peek height only changes padding; the sheet's own peek height is set separately
     * through setSheetPeekHeight.
     */
    fun setPeekHeight(peekHeight: Int) {
        this.peekHeight = peekHeight
        updatePadding()
    }

    fun setHeaderHidden(hidden: Boolean) {
        this.isHeaderHidden = hidden
    }

    fun attachScrollable(scrollableView: ScrollableView) {
        // Undoes the fixed front translation and offset lock that onBackLayout applies while no
        // scrollable is attached.
        resetFrontTranslation()

        this.scrollableView = scrollableView

        resolveNestedTarget()

        // On every layout of the scrollable, content that fits in the front area gets its offset
        // reset and the sheet collapsed (see resetScrollable).
        scrollLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetScrollable(scrollableView)
            }
        }

        scrollLayoutListener?.let { this.scrollableView?.addLayoutListener(it) }

        isScrollableAttached = true

        if (scrollableView.isScrollable) {
            resetSlide()
        }

        // Starts from how far the content is scrolled: a scroll fraction of 0.25 gives an initial
        // slide of 0.75.
        var slideOffset = 1f - scrollableView.computeScrollFraction(-1)

        // A value left by onRestoreInstanceState wins over the computed one and is used only once,
        // then cleared.
        if (pendingOffset != 0.0f) {
            slideOffset = pendingOffset
            pendingOffset = 0.0f
        }
        applySlide(slideOffset)
        updatePadding()
    }

    private fun resetSlide() {
        currentRadius = cornerRadius
        applySlide(0f)
    }

    fun detachScrollable() {
        // Offset, lock and layout listener are cleared while the scrollable is still referenced;
        // only after it is nulled does computePadding add the full height.
        val scrollable = this.scrollableView
        if (scrollable != null) {
            scrollable.setScrollOffset(0.0f)
            scrollTranslation = 0.0f
            isLocked = false
            scrollLayoutListener?.let { scrollable.removeLayoutListener(it) }

            scrollableView = null
            clearNestedScrollingChild()

            scrollLayoutListener = null

            updateColor(0.0f)
            isScrollableAttached = false
            updatePadding()
            close()
        }

        // Runs whether or not a scrollable was attached, so the corner radius and slide are always
        // reset.
        resetSlide()
    }

    /**
     * Locks the front layer's offset so the sheet does not move it, then pins it at the given y.
     */
    private fun setFrontTranslation(top: Int) {
        frontLayout?.setOffsetLocked(true)
        frontLayout?.translationY = top.toFloat()
    }

    private fun resetFrontTranslation() {
        frontLayout?.setOffsetLocked(false)
        frontLayout?.translationY = 0.0f
    }

    private fun updatePadding() {
        frontLayout?.setPadding(0, 0, 0, computePadding())
    }

    /**
     * Padding is the status bar height minus headerOffset, plus the full height when no scrollable
     * is attached, plus peekHeight unless the header is hidden. Example: status bar 24,
     * headerOffset 8, header 56, peek 40, no scrollable gives 16 + (56 + 48) + 40 = 160. It also
     * applies that padding to frontLayout itself.
     */
    private fun computePadding(): Int {
        val frontLayout = frontLayout
        if (frontLayout != null) {
            var padding = frontLayout.statusBarHeight - headerOffset

            if (scrollableView == null) {
                padding += getFullHeight()
            }
            if (!isHeaderHidden) {
                padding += peekHeight
            }
            frontLayout.setPadding(0, 0, 0, padding)
            return padding
        }
        return 0
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        // The listener removes itself on its first callback, so each layout pass sets the peek
        // height once. Example: parent 1000, header 56, status bar 24 gives a peek of 920.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                val offset = parent.height - backLayoutHeader!!.height - frontLayout!!.statusBarHeight
                setSheetPeekHeight(offset)
            }
        })
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /**
     * An enclosing nested-scrolling ancestor below frontLayout is preferred; the scroll view
     * itself is used only if no such ancestor exists and it has nested scrolling enabled.
     */
    private fun resolveNestedTarget() {
        scrollableView?.let {
            val view = it.scrollView
            val scrollParentTarget = findScrollingParent(view.parent)
            if (scrollParentTarget != null) {
                setNestedScrollingChild(scrollParentTarget)
            } else if (view.isNestedScrollingEnabled) {
                setNestedScrollingChild(view)
            }
        }
    }

    /**
     * Walks up the parents, stopping with null at frontLayout or the root, and returns the first
     * View with nested scrolling enabled.
     */
    private fun findScrollingParent(parent: ViewParent?): View? {
        if (parent == null || parent == frontLayout) {
            return null
        }
        if (parent is View && parent.isNestedScrollingEnabled) {
            return parent
        }
        return findScrollingParent(parent.parent)
    }

    private fun resetScrollable(view: ScrollableView?) {
        if (canScroll()) {
            view?.setScrollOffset(0f)
            if (state != BottomSheetBehavior.STATE_COLLAPSED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    // True when blocked or when the scrollable content is shorter than the visible front area
    private fun canScroll(): Boolean {
        if (!isBlocked) {
            // Example: scrollOffsetPx 200 + header 56 + fade height 40 = 296 against front height
            // 800 minus peek 100 = 700, so the content fits and this returns true.
            val y = if (scrollableView != null) scrollableView!!.scrollOffsetPx + headerHeight + fadeDelegate!!.getFadeHeight() else 0
            return y < frontLayout!!.height - peekHeight
        }
        return true
    }

    fun setBlocked(blocked: Boolean) {
        this.isBlocked = blocked
    }

    /**
     * Without a scrollable, the front layer is pinned at the back layout's bottom; with one, the
     * offset lock is released so the sheet can move it.
     */
    override fun onBackLayout(left: Int, top: Int, right: Int, bottom: Int) {
        frontRect.set(left, top, right - left, bottom - top)
        if (scrollableView == null) {
            setFrontTranslation(bottom)
        } else {
            frontLayout?.setOffsetLocked(false)
        }
    }

    override fun drawBack(canvas: Canvas) {
    }

    /**
     * Rebuilds the clip path on each front layout, using currentRadius for the top corners and
     * square bottom corners.
     */
    override fun onFrontLayout(left: Int, top: Int, right: Int, bottom: Int) {
        clipRect.set(left, top, right - left, bottom - top)

        clipPath.reset()
        clipPath.addRoundRect(
            clipRect.left.toFloat(), clipRect.top.toFloat(), clipRect.right.toFloat(), clipRect.bottom.toFloat(),
            floatArrayOf(currentRadius, currentRadius, currentRadius, currentRadius, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
        clipPath.close()
    }

    /**
     * The gradient is drawn before the clip, so it is not clipped; the clip then limits what is
     * drawn afterwards on this canvas. API 26 and later use the clipPath overload without a
     * Region.Op.
     */
    override fun drawFront(canvas: Canvas) {
        gradientDrawable.draw(canvas)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(clipPath, Region.Op.INTERSECT)
        }
    }

    /**
     * Returns true only when this call moved the backdrop from Opened to Closed; a backdrop that
     * is already closed is left as it is.
     */
    fun close(): Boolean {
        return when (dropState) {
            DropState.Closed -> {
                false
            }
            DropState.Opened -> {
                dropState = DropState.Closed
                if (backLayout != null && backLayoutHeader != null && frontLayout != null) {
                    updateNavigationIcon(backLayout, backLayoutHeader)
                }
                true
            }
        }
    }

    fun setStateListener(stateListener: BackDropStateListener?) {
        this.stateListener = stateListener
    }

    fun resetOffset() {
        applySlide(0f)
    }

    /**
     * The offset the controller saves and restores is the sheet's state code (3 expanded, 4
     * collapsed).
     */
    fun getOffset(): Int = state

    fun setOffset(offset: Int) {
        state = offset
    }

    /**
     * Reads and writes the sheet state directly; any state other than expanded reads as false.
     */
    var isExpanded: Boolean
        get() = state == BottomSheetBehavior.STATE_EXPANDED
        set(expanded) {
            state = if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        }

    /**
     * Both branches set the sheet's peek height to the controller's coordinatorBottom minus the
     * header height; the Closed branch also requires a toolbar and a header.
     */
    private fun updateNavigationIcon(backView: View?, header: View?) {
        when (dropState) {
            DropState.Closed -> {
                toolbar?.setNavigationIcon(closedIcon)
                if (controller != null && toolbar != null && header != null) {
                    setSheetPeekHeight(controller!!.coordinatorBottom - headerHeight)
                }
            }
            DropState.Opened -> {
                toolbar?.setNavigationIcon(openedIcon)
                controller?.let {
                    this.setSheetPeekHeight(it.coordinatorBottom - this.headerHeight)
                }
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // When the content fits or the behavior is blocked, the sheet is collapsed and super is
        // not called, so the sheet itself does not move with the scroll.
        if (canScroll()) {
            if (state != BottomSheetBehavior.STATE_COLLAPSED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } else {
            val scrollView = scrollableView

            if (scrollView != null) {
                // While a scroll translation is in progress, the gesture first moves it back
                // toward zero. Example with dy > 0: -100 + 30 gives -70, and -20 + 30 would pass
                // zero and is clamped to 0.
                if (scrollTranslation != 0f) {
                    if (dy > 0) {
                        val translation = (scrollTranslation + dy)
                        scrollTranslation =
                                if (translation < 0) translation else 0f
                        scrollView.setScrollOffset(scrollTranslation)
                    } else {
                        // Example with dy < 0: scrollProgress -50 and dy -10 give -40, which is
                        // still negative, so the translation absorbs the gesture and the sheet is
                        // not moved.
                        val newTranslation = scrollView.scrollProgress - dy
                        if (newTranslation < 0) {
                            scrollTranslation = newTranslation
                            scrollView.setScrollOffset(scrollTranslation)
                            return
                        } else {
                            scrollTranslation = 0f
                            scrollView.setScrollOffset(scrollTranslation)
                        }
                    }
                }
            }
            super.onNestedPreScroll(
                coordinatorLayout,
                child,
                target,
                dx,
                dy,
                consumed,
                type
            )
        }
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Returning false leaves the fling to the scrolling child.
        if (scrollableView == null) {
            return false
        }
        // While the front top is within the header band, from 0 up to but not including the header
        // height, the sheet handles the fling in either direction.
        if ((frontLayout!!.top >= 0) && (frontLayout!!.top < headerHeight)) {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }
        // Outside that band, flings with negative velocity are left to the scrolling child.
        if (velocityY < 0) {
            return false
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    /**
     * An empty super state is replaced by EMPTY_STATE so the saved state always has a non-null
     * parent.
     */
    public override fun onSaveInstanceState(parent: CoordinatorLayout, child: View): Parcelable {
        return BackDropSavedState(super.onSaveInstanceState(parent, child) ?: AbsSavedState.EMPTY_STATE, currentFade)
    }

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: View, state: Parcelable) {
        if (state is BackDropSavedState) {
            state.superState?.let { super.onRestoreInstanceState(parent, child, it) }
            val fadeValue = state.getFadeValue()

            if (scrollableView != null) {
                // The saved fade is turned back into a slide: fade 0.3 with maxFade 0.6 gives 0.5.
                // This happens only with a scrollable attached, and the value also stays pending
                // for the next attachScrollable.
                pendingOffset = if (maxFade > 0f) fadeValue / maxFade else 0f
                applySlide(pendingOffset)
            }
        } else {
            super.onRestoreInstanceState(parent, child, state)
        }
    }

    /**
     * Parcel layout: the super state first, then one float for the fade; the reading constructor
     * reads them back in that order.
     */
    private class BackDropSavedState : AbsSavedState {

        private val fadeValue: Float
        constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader) {
            fadeValue = parcel.readFloat()
        }

        constructor(superState: Parcelable, fadeValue: Float) : super(superState) {
            this.fadeValue = fadeValue
        }

        fun getFadeValue() : Float {return fadeValue}

        companion object {
            /**
             * A ClassLoaderCreator, so the loader passed in reaches the super state when it is
             * read back.
             */
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<BackDropSavedState> =
                object : Parcelable.ClassLoaderCreator<BackDropSavedState> {
                    override fun createFromParcel(
                        parcel: Parcel,
                        loader: ClassLoader?
                    ): BackDropSavedState {
                        return BackDropSavedState(parcel, loader)
                    }

                    override fun createFromParcel(parcel: Parcel): BackDropSavedState {
                        return BackDropSavedState(parcel, null)
                    }

                    override fun newArray(size: Int): Array<BackDropSavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeFloat(fadeValue)
        }
    }

    /**
     * Snaps a front layer resting inside the header band to the nearer end. Example with header
     * 56: top 30 is past half (28) and collapses, while top 20 expands. A top below the header
     * collapses; a top of 0 or exactly the header height is left alone.
     */
    fun settle() {
        val front = frontLayout!!
        if (front.top > 0 && front.top < headerHeight) {
            val target = if (front.top > headerHeight / 2) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
            state = target
            backLayout?.invalidate()
        }
        if (front.top > headerHeight) {
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Maximum fade is the delegate's progress as a share of the back layout height, capped at 1:
     * progress 300 over height 600 gives 0.5 and a step of 0.005.
     */
    fun updateFadeCoefficient() {
        val fadeProgress = fadeDelegate?.getFadeProgress()!!
        maxFade = min(fadeProgress / backLayout!!.height.toFloat(), 1.0f)
        fadeStep = maxFade / 100
    }

    /**
     * The slide limit is always updated, but colours change only while isScrollableAttached is
     * true.
     */
    fun applySlide(offset: Float) {
        clampSlide(offset)
        if (isScrollableAttached) {
            updateColor(offset)
        }
    }
    /**
     * Positive offsets raise the limit only while the scrollable is at its top, up to 1; zero or
     * negative offsets lower it, down to 0. Example: 0.4 - 0.5 is clamped to 0.
     */
    private fun clampSlide(offset: Float) {
        slideLimit = if (offset > 0) {
            val scroll = scrollableView
            if (scroll != null && scroll.isScrolledToTop()) {
                min(1.0f, slideLimit + offset)
            } else {
                slideLimit
            }
        } else {
            max(0.0f, slideLimit + offset)
        }
    }

    /**
     * Alpha works out to offset × 255, because fadeStep is maxFade / 100: offset 0.5 gives 50
     * steps × 2.55 = 127.5, truncated to 127. The guard holds while offset ≤ 1.
     */
    private fun updateColor(offset: Float) {
        currentFade = offset * maxFade
        if (currentFade <= maxFade) {
            currentColor =
                Color.argb((currentFade / fadeStep * 2.55f).toInt(), colorRed, colorGreen, colorBlue)
            gradientColors[0] = currentColor
            gradientDrawable.colors = gradientColors
        }
    }

    private val headerHeight: Int
        get() = backLayoutHeader?.height ?: 0

    /**
     * Header height plus two status bar heights; with 56 and 24 that is 104.
     */
    private fun getFullHeight(): Int {
        return headerHeight + (2 * (frontLayout?.statusBarHeight ?: 0))
    }

    companion object

}
