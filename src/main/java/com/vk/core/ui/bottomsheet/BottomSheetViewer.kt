/*
 * Shows a bottom sheet in its own window, added through the activity's WindowManager, with a dim
 * layer behind it and a separate controls layer. The Callback supplies content, sizing, window
 * params and lock rules, and hears slide, expand, collapse, show and hide events. show() adds the
 * window and then sets the initial state. Reaching STATE_HIDDEN, through hide(), back or a tap on
 * the dim layer, removes the window. Insets set the paddings and tell whether a keyboard is up,
 * which locks the sheet, and each layout recomputes the peek height.
 */
package com.vk.core.ui.bottomsheet

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.ListPopupWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.doOnKeyBack
import com.vk.core.extensions.doOnLayout
import com.vk.core.extensions.setPaddingBottom
import com.vk.core.extensions.setPaddingTop
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.internal.BottomSheetBehaviourExt
import com.vk.core.ui.ext.onApplyWindowInsets
import com.vk.core.ui.ext.runOnLayout
import com.vk.core.util.Screen

@SuppressLint("InflateParams")
class BottomSheetViewer(activity: Activity, private val callback: Callback) {
  private val windowManager = activity.windowManager
  private val rootView = activity.layoutInflater.inflate(R.layout.modal_viewer_layout, null)
  private val dimView: View = rootView.findViewById(R.id.bv_dim)
  private val sheetContainer: FrameLayout = rootView.findViewById(R.id.bv_bottom_sheet_container)
  private val controlsContainer: FrameLayout = rootView.findViewById(R.id.bv_controls)
  private val behaviour: BottomSheetBehaviourExt<View>
  /**
   * Last insets received; isKeyboardShown reads its bottom value.
   */
  private var insets = Rect()
  private var animator: Animator? = null
  /**
   * Last peek height applied, so layouts that leave it unchanged do nothing.
   */
  private var lastContentHeight = 0
  private var popupWindow: ListPopupWindow? = null
  /**
   * Latest slide offset from the behaviour: 1 when expanded, 0 when collapsed, negative while
   * moving toward hidden.
   */
  var offset = 0f
    private set

  init {
    callback.addContentView(sheetContainer)
    callback.addControlsView(controlsContainer)
    behaviour = BottomSheetBehaviourExt.from(sheetContainer).apply {
      isHideable = true
      state = BottomSheetBehavior.STATE_HIDDEN
    }

    // Apply insets and compute keyboard state
    rootView.onApplyWindowInsets {
      insets.set(it)
      controlsContainer.setPaddingTop(it.top)
      sheetContainer.setPaddingTop(it.top)

      if (isKeyboardOnTop() || !isKeyboardShown()) {
        // bottom inset goes to the containers unless an open keyboard is not on top
        sheetContainer.setPaddingBottom(it.bottom)
        controlsContainer.setPaddingBottom(it.bottom)
      }

      // The lock is forced only once attached. Without a keyboard, the lock goes back to the
      // callback's choice and the root takes focus again so it can get the back key.
      if (isKeyboardShown()) {
        if (rootView.isAttachedToWindow) behaviour.isLocked = true
      } else {
        behaviour.isLocked = callback.shouldLockState()
        rootView.requestFocus()
      }
    }

    // Compute and set required peek height
    rootView.doOnLayout {
      // Example: content 400, extra 0, top padding 24 and bottom padding 48 give a peek height of
      // 472.
      val newHeight =
        callback.contentHeight() +
          callback.contentBottomExtraPadding +
          sheetContainer.paddingBottom +
          sheetContainer.paddingTop

      if (lastContentHeight != newHeight) {
        lastContentHeight = newHeight
        // A running animation is cancelled so two don't fight. A collapsed sheet animates to the
        // new height over 100 ms; in any other state the height is set at once.
        animator?.cancel()
        when (behaviour.state) {
          BottomSheetBehavior.STATE_COLLAPSED -> animator = ValueAnimator
            .ofInt(behaviour.peekHeight, newHeight)
            .setDuration(100)
            .also {
              it.addUpdateListener { behaviour.peekHeight = it.animatedValue as Int }
              it.start()
            }
          else -> behaviour.peekHeight = newHeight
        }
      }
    }

    rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
      override fun onViewAttachedToWindow(view: View) = callback.onShow()
      override fun onViewDetachedFromWindow(view: View) = callback.onHide()
    })
    // Focusable so the root can hold focus and receive the key events handled by doOnKeyBack.
    rootView.isFocusable = true
    rootView.isFocusableInTouchMode = true
    rootView.requestFocus()
    setUpListeners()
  }

  private fun isKeyboardShown(): Boolean {
    // A bottom inset above 100 dp counts as a keyboard; smaller ones are treated as system bars.
    return insets.bottom > Screen.dp(100)
  }

  private fun isKeyboardOnTop(): Boolean {
    // On top means FLAG_ALT_FOCUSABLE_IM is clear. layoutParams is a WindowManager.LayoutParams
    // only after the window is added.
    return (rootView.layoutParams as WindowManager.LayoutParams).flags and
      WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM == 0
  }

  private fun setUpListeners() {
    // Back is always consumed: it dismisses a showing popup first, otherwise collapses an expanded
    // sheet, otherwise hides it.
    rootView.doOnKeyBack {
      when {
        popupWindow?.isShowing == true -> popupWindow?.dismiss()
        isExpanded() -> collapse()
        else -> hide()
      }
      return@doOnKeyBack true
    }

    dimView.setOnClickListener { hide() }

    behaviour.bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheetView: View, state: Int) {
        // Each state change re-reads the callback's lock and stops any peek animation. HIDDEN
        // removes the window, which detaches rootView and fires onHide.
        behaviour.isLocked = callback.shouldLockState()
        animator?.cancel()
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
          windowManager.removeView(rootView)
        }
      }

      override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        this@BottomSheetViewer.offset = slideOffset
        callback.onSlide(slideOffset)
        if (slideOffset == 1.0f) callback.onExpand()
        if (slideOffset == 0f) callback.onCollapse()
        // Dim and controls fade only below collapsed: offset -0.25 gives alpha 0.75, and at 0 or
        // above they stay fully opaque.
        dimView.alpha = if (slideOffset < 0) 1 + slideOffset else 1.0f
        controlsContainer.alpha = if (slideOffset < 0) 1 + slideOffset else 1f
      }
    }
  }

  fun collapse() {
    // Setting the state it already has reports nothing, so onSlide is sent directly to keep the
    // callback in step.
    if (behaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
      callback.onSlide(0f)
    } else {
      behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }
  }

  fun expand() {
    if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
      callback.onSlide(1f)
    } else {
      behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

  fun hide() {
    behaviour.state = BottomSheetBehavior.STATE_HIDDEN
  }

  fun isExpanded(): Boolean {
    return behaviour.state == BottomSheetBehavior.STATE_EXPANDED
  }

  fun notifyWindowInsetsChange() {
    rootView.requestApplyInsets()
  }

  /**
   * Enables or disables showing the keyboard on top of the modal window.
   */
  fun setKeyboardOnTopEnabled(enabled: Boolean) {
    // Goes through updateViewLayout, so the window must already be added; the lock then follows
    // the keyboard state from the last insets.
    val modalLayoutParams = rootView.layoutParams as WindowManager.LayoutParams
    if (enabled) {
      modalLayoutParams.flags = modalLayoutParams.flags and WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM.inv()
    } else {
      modalLayoutParams.flags = modalLayoutParams.flags or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
    }
    windowManager.updateViewLayout(rootView, modalLayoutParams)
    behaviour.isLocked = isKeyboardShown()
  }

  fun setWindowBackground(background: Drawable?) {
    dimView.background = background
  }

  fun show() {
    // Added with the callback's params. The initial state is deferred through runOnLayout so it
    // applies after the new window lays out.
    windowManager.addView(rootView, callback.windowLayoutParams)
    callback.onShow()
    rootView.runOnLayout({
      behaviour.state = callback.initialBottomSheetState
    }, 50)
  }

  fun updateLockState(shouldLock: Boolean) {
    // Locks whenever a keyboard is shown over this window, otherwise only if shouldLock is true.
    behaviour.isLocked = (isKeyboardShown() && isKeyboardOnTop()) || shouldLock
  }

  interface Callback {
    fun contentHeight(): Int {
      // MATCH_PARENT is -1, so by default the peek height is the extra padding plus both paddings,
      // minus 1.
      return ViewGroup.LayoutParams.MATCH_PARENT
    }

    fun onSlide(offset: Float)

    fun onExpand() {
    }

    fun onCollapse() {
    }

    fun shouldLockState() = false

    val windowLayoutParams: WindowManager.LayoutParams
      get() {
        // Full-screen application panel with FLAG_ALT_FOCUSABLE_IM set, so isKeyboardOnTop starts
        // out false.
        return WindowManager.LayoutParams(
          WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
          WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
          PixelFormat.RGBA_8888
        ).apply {
          softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        }
      }

    val contentBottomExtraPadding: Int
      get() = 0

    val initialBottomSheetState: Int
      get() = BottomSheetBehavior.STATE_COLLAPSED

    fun onShow() {
    }

    fun onHide() {
    }

    fun addContentView(parent: ViewGroup) {
    }

    fun addControlsView(parent: ViewGroup) {
    }
  }
}
