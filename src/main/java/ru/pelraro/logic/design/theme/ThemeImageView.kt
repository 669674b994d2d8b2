/*
 * Cross-fades a background image using two stacked top-cropping image views that fill the frame.
 * On each new drawable, the image currently shown moves to the upper view, which fades out over
 * 700 ms, while the lower view takes the new drawable and fades in over 500 ms. Both animators set
 * alpha directly and are cancelled before each swap, so every call starts from alpha values it
 * sets itself.
 */
package ru.pelraro.logic.design.theme

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import ru.pelraro.ui.R

class ThemeImageView : FrameLayout {

    private lateinit var mainImageView: TopCropImageView
    private lateinit var previousImageView: TopCropImageView
    /**
     * The listener reads mainImageView only while the animation runs, which is after the
     * constructor has assigned it.
     */
    private val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        duration = 500
        addUpdateListener {
            mainImageView.alpha = it.animatedValue as Float
        }
    }
    private val hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        interpolator = AccelerateInterpolator()
        duration = 700
        addUpdateListener {
            previousImageView.alpha = it.animatedValue as Float
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defAttr: Int) : super(context, attributeSet, defAttr) {
        val mainView = TopCropImageView(context, attributeSet, defAttr)
        mainView.id = R.id.u
        mainView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        mainImageView = mainView
        val previousView = TopCropImageView(context, attributeSet, defAttr)
        previousView.id = R.id.A
        previousView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        previousImageView = previousView

        // Order matters: the previous view is added last, so it draws over the main view and
        // covers it until its alpha drops.
        addView(mainImageView)
        addView(previousImageView)
    }

    fun setImageWithTransition(drawable: Drawable?, animate: Boolean) {
        cancelAnimations()
        // The shown drawable is handed to the overlay before it is replaced, so the old image
        // stays on top while the new one fades in beneath it; without animation the overlay is
        // hidden at alpha 0 and the new image shows at once.
        previousImageView.setImageDrawable(mainImageView.drawable)
        previousImageView.alpha = if (animate) 1f else 0f
        mainImageView.alpha = if (animate) 0f else 1f
        mainImageView.setImageDrawable(drawable)
        if (animate) {
            hideAnimator.start()
            showAnimator.start()
        }
    }

    fun cancelAnimations() {
        hideAnimator.cancel()
        showAnimator.cancel()
    }
}
