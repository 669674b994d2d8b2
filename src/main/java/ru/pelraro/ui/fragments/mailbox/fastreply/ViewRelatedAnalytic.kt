/*
 * Reports fast-reply carousel analytics: how many items lie left of an image view once the
 * carousel is first laid out, and the first horizontal scroll. registerListeners attaches the
 * layout and scroll hooks. Each handler removes itself after firing, so each event is reported
 * once per registration.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ViewRelatedAnalytic(private val carouselView: RecyclerView,
                          private val imageView: ImageView,
                          private val analytic: FastReplyAnalytic)
    : RecyclerView.OnScrollListener(),
    ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnPreDrawListener {

    fun registerListeners() {
        carouselView.viewTreeObserver.addOnGlobalLayoutListener(this)
        carouselView.addOnScrollListener(this)
    }

    override fun onGlobalLayout() {
        // Global layout can fire before the carousel is shown or measured, so reporting waits
        // until it is visible, has width and holds more than one child, because counting starts at
        // index 1.
        if (carouselView.visibility == View.VISIBLE
            && carouselView.measuredWidth > 0
            && carouselView.childCount > 1) {
            carouselView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            analytic.onShown(countItemsBeforeView(carouselView, imageView))
        }
    }

    override fun onPreDraw(): Boolean {
        carouselView.viewTreeObserver.removeOnPreDrawListener(this)
        analytic.onShown(countItemsBeforeView(carouselView, imageView))
        return true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Vertical-only scroll events, where dx is 0, leave the listener attached.
        if (dx != 0) {
            carouselView.removeOnScrollListener(this)
            analytic.onScrollDetected()
        }
    }

    // Counts carousel items after the first child whose right edge, minus padding, lies left of the target view
    private fun countItemsBeforeView(carouselView: RecyclerView, targetView: View): Int {
        val horizontalPadding = targetView.context.resources
            .getDimensionPixelOffset(R.dimen.fast_reply_text_padding_horizontal)
        // For example, with a padding of 16 and a target left edge of 300, a child whose right
        // edge is 310 counts (294 < 300), while one at 320 does not (304).
        return (1 until carouselView.childCount).asSequence()
            .map { carouselView.getChildAt(it) as TextView }
            .filter { it.right - horizontalPadding < targetView.left }
            .toList()
            .size
    }

}
