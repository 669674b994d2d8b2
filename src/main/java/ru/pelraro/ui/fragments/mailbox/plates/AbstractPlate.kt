/*
 * Base view for expandable plates. Subclasses supply the show, hide and expanded logic and the
 * views; this class supplies one shared interpolator, amount shortening and the arrow rotation.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

abstract class AbstractPlate : FrameLayout {
    private val interpolator = FastOutSlowInInterpolator()

    abstract fun hide()
    abstract fun show()
    abstract fun isExpanded(): Boolean
    abstract fun getContainer(): ViewGroup
    abstract fun getArrowView() : View
    abstract fun getContentView() : View

    protected fun getInterpolator(): FastOutSlowInInterpolator {
        return interpolator
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Keeps at most 10 characters: "12345678901" becomes "1234567890" plus the ellipsis, while a
     * string of 10 or fewer characters comes back as it is.
     */
    protected fun ellipsize(amount : String) : String{
        return if (amount.length > 10){
            (amount.substring(0, 10)) + ELLIPSIS
        }else{
            amount
        }
    }

    /**
     * Rotates the arrow by degrees relative to its current angle over 200 ms, so two calls with
     * 180 bring it back to where it started. onEnd runs only from onAnimationEnd.
     */
    protected fun animateArrow(degrees: Float, onEnd: (() -> Unit)? = null) {
        getArrowView().animate()
            .rotationBy(degrees)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .setInterpolator(interpolator)
            .setDuration(200)
    }

    companion object {
        private const val ELLIPSIS = "\u2026"
    }
}
