/*
 * Animates a row of PIN dot images whose drawables must be TransitionDrawables: a dot transitions
 * forward when a digit is entered and back when one is removed. A counter tracks how many dots are
 * filled, and each dot's view tag mirrors its state as checked or not_checked.
 */
package ru.pelraro.pin

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes

class PinDots(
    parent: View,
    @IdRes dotId: IntArray
) {
    private val dots: Array<ImageView>
    /**
     * Number of filled dots, which is also the index of the next dot to fill; addDot and removeDot
     * keep it within 0..dots.size.
     */
    private var enteredDotCount = 0


    init {
        dots = Array(dotId.size) {
            parent.findViewById(dotId[it])
        }
    }

    fun addDot() {
        // Input past the last dot is ignored; for example, a fifth addDot on four dots does
        // nothing.
        if (enteredDotCount < dots.size) {
            asTransitionDrawable(dots[enteredDotCount].drawable)
                    .startTransition(TRANSITION_DURATION_MS)
            setDotTag(enteredDotCount++, TAG_CHECKED)
        }
    }

    fun removeDot() {
        if (enteredDotCount > 0) {
            enteredDotCount--
            asTransitionDrawable(dots[enteredDotCount].drawable)
                    .reverseTransition(TRANSITION_DURATION_MS)
            setDotTag(enteredDotCount, TAG_NOT_CHECKED)
        }
    }

    /**
     * Fills the first count dots instantly with a zero-length transition and leaves the dots above
     * them as they are; a count larger than the dot array throws.
     */
    fun setDotCount(count: Int) {
        enteredDotCount = count
        for (i in 0 until enteredDotCount) {
            asTransitionDrawable(dots[i].drawable).startTransition(0)
            setDotTag(i, TAG_CHECKED)
        }
    }

    private fun setDotTag(index: Int, tag: String) {
        with(dots[index]) { this.tag = tag }
    }

    private fun asTransitionDrawable(dotDrawable: Drawable): TransitionDrawable {
        // Throws ClassCastException if a dot's drawable is not a TransitionDrawable.
        return dotDrawable as TransitionDrawable
    }

    companion object {
        const val TRANSITION_DURATION_MS = 100
        const val TAG_CHECKED = "checked"
        const val TAG_NOT_CHECKED = "not_checked"
    }
}
