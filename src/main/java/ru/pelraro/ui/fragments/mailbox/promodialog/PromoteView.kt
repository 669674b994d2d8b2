/*
 * Stores the target's bounds in screen coordinates when shown and tests each finished touch
 * against them. Until show runs, targetRect is empty, so every tap counts as outside. The view
 * consumes all touches, so no view beneath it receives them.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Full-size layer of the promo dialog: it shows the promo message and tells its listener whether a
 * tap landed on the promoted view (given by its screen location and size) or outside of it.
 */
class PromoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val messageView = TextView(context)
    private val targetRect = Rect()
    /**
     * The listener is optional; with none set, taps are still consumed but nothing is reported.
     */
    private var clickListener: ClickListener? = null

    private var iconUrl: String = ""
    private var arrowEnabled: Boolean = false

    init {
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun show(target: View, location: IntArray, message: String, iconUrl: String, arrowEnabled: Boolean) {
        // location is taken as the target's screen position, x then y, to match the raw
        // coordinates used in onTouchEvent. Example: location (100, 300) and a 50×40 target give
        // the rect 100,300 to 150,340.
        targetRect.set(location[0], location[1], location[0] + target.width, location[1] + target.height)
        messageView.text = message
        this.iconUrl = iconUrl
        this.arrowEnabled = arrowEnabled
        visibility = View.VISIBLE
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // rawX and rawY are screen coordinates, so the test does not depend on where this view
            // sits; Rect.contains excludes the right and bottom edges.
            if (targetRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                clickListener?.onPromotedViewClicked()
            } else {
                clickListener?.onOutsideCircleClicked()
            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture coming to this
        // view so that ACTION_UP arrives.
        return true
    }

    interface ClickListener {
        fun onPromotedViewClicked()

        fun onOutsideCircleClicked()
    }
}
