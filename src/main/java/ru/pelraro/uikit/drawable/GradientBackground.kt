/*
 * Builds a layered background from a layer-list resource with three gradient layers and recolours
 * them smoothly when the theme changes. Each layer keeps a start colour, which is where its
 * animation blends from, and a current colour, which is the last colour applied to it. setTheme
 * runs three parallel animators, and all of them share one cancellation flag. buildDrawable must
 * run before setTheme, because the layers and the radius are only assigned inside it.
 */
package ru.pelraro.uikit.drawable

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import kotlin.properties.Delegates

import ru.pelraro.uikit.R

class GradientBackground(private val context: Context) {

    /**
     * These are assigned in buildDrawable. An animator update before that point throws on access.
     */
    private lateinit var middle: GradientDrawable
    private lateinit var top: GradientDrawable
    private lateinit var bottom: GradientDrawable

    private var topAnimator: ValueAnimator? = null
    private var middleAnimator: ValueAnimator? = null
    private var bottomAnimator: ValueAnimator? = null
    /**
     * Shared by all three animators. Any cancel sets it, and setTheme clears it before starting
     * new animators. End listeners only commit the target colour while it is false.
     */
    private var cancelled = false

    /**
     * Half of the display height, set in buildDrawable. The delegate throws if this is read first.
     */
    private var gradientRadius: Float by Delegates.notNull()

    /**
     * Start colour of each layer's blend. It becomes the target when an animation ends normally,
     * or the partly blended colour when one is cancelled.
     */
    private var topStartColor: Int = ContextCompat.getColor(context, R.color.gradient_top)
    private var middleStartColor: Int = ContextCompat.getColor(context, R.color.gradient_middle)
    private var bottomStartColor: Int = ContextCompat.getColor(context, R.color.gradient_bottom)

    private var topCurrentColor: Int = topStartColor
    private var middleCurrentColor: Int = middleStartColor
    private var bottomCurrentColor: Int = bottomStartColor

    private var theme: BackgroundTheme =
        BackgroundTheme.DEFAULT

    fun buildDrawable(): Drawable {
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        // Integer division happens before conversion. For example, a height of 1921 px gives a
        // radius of 960f.
        gradientRadius = (displayMetrics.heightPixels / 2).toFloat()
        // The casts require that the resource is a layer-list and that the three ids point to
        // gradient shapes. Otherwise they throw ClassCastException.
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.gradient_background) as LayerDrawable
        top = layerDrawable.findDrawableByLayerId(R.id.gradient_top) as GradientDrawable
        bottom = layerDrawable.findDrawableByLayerId(R.id.gradient_bottom) as GradientDrawable
        middle = layerDrawable.findDrawableByLayerId(R.id.gradient_middle) as GradientDrawable
        // The layers are painted with the current colours, so a drawable built after a theme
        // change shows the latest blend.
        applyTopGradient()
        applyMiddleGradient()
        applyBottomGradient()
        return layerDrawable
    }

    fun setTheme(theme: BackgroundTheme) {
        // Setting the same theme again returns here, so a running animation is not restarted.
        if (this.theme == theme) return
        this.theme = theme
        // Cancelling a running animator sets the layer's start colour to its current colour. The
        // from arguments below are read after this happens, so the new animation continues from
        // the partial blend instead of jumping.
        topAnimator?.cancel()
        middleAnimator?.cancel()
        bottomAnimator?.cancel()
        topAnimator = createTopThemeAnimator(
            topStartColor,
            ContextCompat.getColor(context, theme.topColor)
        )
        middleAnimator = createMiddleThemeAnimator(
            middleStartColor,
            ContextCompat.getColor(context, theme.middleColor)
        )
        bottomAnimator = createBottomThemeAnimator(
            bottomStartColor,
            ContextCompat.getColor(context, theme.bottomColor)
        )
        // This is reset after the cancels above, so the new animators can commit their target
        // colours when they end.
        cancelled = false
        topAnimator?.start()
        middleAnimator?.start()
        bottomAnimator?.start()
    }

    private fun createTopThemeAnimator(from: Int, to: Int) =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // In setTheme, from is already topStartColor, so this assignment keeps the same value.
            topStartColor = from
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                // A cancel fires its cancel callbacks before its end callbacks. The flag is
                // therefore already set here, and a cancelled animation does not overwrite the
                // colour frozen below.
                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) topStartColor = to
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                // The start colour is frozen at the blend reached so far, and the next animation
                // resumes from it.
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    topStartColor = topCurrentColor
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            addUpdateListener {
                val fraction = it.animatedValue as Float
                // Fractions run from 0 to 1. For example, at 0.5 a blend from 0xFF000000 to
                // 0xFFFFFFFF gives 0xFF7F7F7F, because each channel of 127.5 is truncated.
                topCurrentColor = ColorUtils.blendARGB(topStartColor, to, fraction)
                applyTopGradient()
            }
            duration = 2000L
        }

    private fun applyTopGradient() {
        val colors = IntArray(2)
        colors[0] = topCurrentColor
        colors[1] = TRANSPARENT_COLOR
        // The gradient centre is relative to the bounds, so (1, 0) is the top-right corner. The
        // colour fades from there to transparent.
        top.setGradientCenter(1f, 0f)
        top.gradientRadius = gradientRadius
        top.colors = colors
    }

    private fun createMiddleThemeAnimator(from: Int, to: Int) =
        ValueAnimator.ofFloat(0f, 1f).apply {
            middleStartColor = from
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) middleStartColor = to
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    middleStartColor = middleCurrentColor
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            addUpdateListener {
                val fraction = it.animatedValue as Float
                middleCurrentColor = ColorUtils.blendARGB(middleStartColor, to, fraction)
                applyMiddleGradient()
            }
            duration = 2000L
        }

    private fun applyMiddleGradient() {
        // Three equal stops make this layer a uniform fill in the current colour.
        val colors = IntArray(3)
        colors[0] = middleCurrentColor
        colors[1] = middleCurrentColor
        colors[2] = middleCurrentColor
        middle.setColors(colors)
        middle.gradientType = GradientDrawable.LINEAR_GRADIENT
    }

    private fun createBottomThemeAnimator(from: Int, to: Int) =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // This works the same way as the top animator, but for the bottom layer.
            bottomStartColor = from
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) bottomStartColor = to
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {}

                // As with the top layer, the start colour is frozen at the partial blend so the
                // next theme change resumes from it.
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    bottomStartColor = bottomCurrentColor
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            addUpdateListener {
                val fraction = it.animatedValue as Float
                bottomCurrentColor = ColorUtils.blendARGB(bottomStartColor, to, fraction)
                applyBottomGradient()
            }
            duration = 2000L
        }

    private fun applyBottomGradient() {
        val colors = IntArray(2)
        colors[0] = bottomCurrentColor
        colors[1] = TRANSPARENT_COLOR
        // (0, 1) is the bottom-left corner, the opposite corner to the top layer.
        bottom.setGradientCenter(0f, 1f)
        bottom.gradientRadius = gradientRadius
        bottom.colors = colors
    }

    companion object {
        private const val TRANSPARENT_COLOR = Color.TRANSPARENT
    }

}
