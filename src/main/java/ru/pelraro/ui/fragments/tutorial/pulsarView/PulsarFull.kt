/*
 * Animates a filled circle that grows from minRadius to maxRadius while it fades in and then out,
 * and repeats while running. Scale start triggers the fade-in, the end of the fade-in triggers the
 * fade-out, and the end of the fade-out restarts the scale; each link checks running. The
 * animators live in fields so their callbacks can reach one another.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.animation.AccelerateDecelerateInterpolator
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart
import kotlin.math.roundToLong

open class PulsarFull(private val color: Int,
                      private val context: Context,
                      private val params: Param) : BasePulsarStrategy() {

    private var scaleAnimator: ValueAnimator? = null
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null

    private val totalSize: Float
    private var delay: Long

    final override val size: Float
        get() = totalSize

    init {
        val initialRadius = (params.size / 2).toFloat()
        // The stroke pads each side: size 100 with stroke 10 gives totalSize 120, center 60 and
        // maxRadius 60, so the circle reaches the view's edge.
        totalSize = (params.size + params.strokeWidth * 2).toFloat()
        centerX = initialRadius + params.strokeWidth
        centerY = initialRadius + params.strokeWidth
        maxRadius = totalSize / 2
        minRadius = 0f
        paint.color = color
        paint.alpha = 0
        delay = params.firstDelay
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun createAnimators(): List<ValueAnimator> {
        // The scale animator is created and started first, and its start callback reads
        // fadeInAnimator only when it fires; createAlphaAnimators assigns that field right after.
        return listOf(listOf(createScaleAnimator()), createAlphaAnimators()).flatten()
    }

    private fun createScaleAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(minRadius, maxRadius).apply {
            duration = params.scaleChangeToEndValueDuration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // Animators started by stop() before setVisible(true) leave the radius at 0, so
                // nothing is drawn.
                if (running) {
                    radius = it.animatedValue as Float
                    listener?.onUpdate()
                }
            }
            doOnStart {
                fadeInAnimator?.start()
            }
            // The first pass waits DELAY plus firstDelay; later passes reset startDelay to DELAY
            // alone.
            startDelay = DELAY + delay
            scaleAnimator = this
            start()
        }
    }

    private fun createAlphaAnimators(): List<ValueAnimator> {
        fadeInAnimator = ValueAnimator.ofInt(0, params.maxAlphaValue).apply {
            // Fade-in and fade-out split the scale duration 35 to 65: for 1000 ms that is 350 ms
            // and 650 ms, so the fade-out ends together with the scale.
            duration = (params.scaleChangeToEndValueDuration * DURATION_FADE_IN_PERCENT).roundToLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // There is no onUpdate here because the scale animator, which runs at the same
                // time, triggers the redraws.
                setAlpha2(it.animatedValue as Int)
                paint.alpha = alpha
            }

            doOnEnd {
                if (running) {
                    fadeOutAnimator?.start()
                }
            }
        }

        fadeOutAnimator = ValueAnimator.ofInt(params.maxAlphaValue, 0).apply {
            duration = (params.scaleChangeToEndValueDuration * DURATION_FADE_OUT_PERCENT).roundToLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                setAlpha2(it.animatedValue as Int)
                paint.alpha = alpha
                listener?.onUpdate()
            }
            doOnEnd { _ ->
                if (running) {
                    scaleAnimator?.run {
                        // Later cycles skip firstDelay, so the offset between a
                        // PulsarDoubleCircle's two circles is kept.
                        startDelay = DELAY
                        start()
                    }
                }
            }
        }
        return listOf(fadeInAnimator, fadeOutAnimator).requireNoNulls()
    }

    data class Param @JvmOverloads constructor(
            val size: Int,
            val strokeWidth: Int,
            val firstDelay: Long,
            val scaleChangeToEndValueDuration: Long = DEFAULT_DURATION,
            val maxAlphaValue: Int = DEFAULT_ALPHA_VALUE)

    companion object {
        private const val DELAY = 1_000L
        private const val DURATION_FADE_IN_PERCENT = 0.35f
        private const val DURATION_FADE_OUT_PERCENT = 1f - DURATION_FADE_IN_PERCENT
        const val DEFAULT_DURATION = 1_000L
        /**
         * Paint alpha runs from 0 to 255, so the default peak is under half opacity.
         */
        const val DEFAULT_ALPHA_VALUE = 100
    }
}
