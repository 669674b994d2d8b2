/*
 * Draws one drawable icon that pulses around its centre: it grows from nothing to full size while
 * fading in, then fades out, then repeats. createAnimators builds a scale animator and two alpha
 * animators that start one another from their start and end callbacks, so the pulse chains growth,
 * then fade-out, then growth again for as long as running stays true. The animated radius and
 * alpha live in the base strategy, are written by the update listeners and are read back in draw.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.withScale
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart

class PulsarIcon(private val context: Context,
                 params: AvatarParams
) : BasePulsarStrategy() {

    private var icon: Drawable?
    override val size : Float
    /**
     * Kept as fields so each animator's callbacks can start the others; all three stay null until
     * createAnimators runs.
     */
    private var scaleAnimator: ValueAnimator? = null
    private var alphaUpAnimator: ValueAnimator? = null
    private var alphaDownAnimator: ValueAnimator? = null

    init {
        // Centre and radius bounds all come from the avatar size; for a size of 48 the centre is
        // (24, 24) and maxRadius is 24.
        val dr = params.avatarsSize.getSize(context)
        val halfSize = params.avatarsSize.getSize(context) / 2
        size = dr.toFloat()
        centerX = halfSize.toFloat()
        centerY = halfSize.toFloat()
        maxRadius = size / 2
        minRadius = halfSize.toFloat()
        icon = params.avatarsSize.getIcon(context)
    }

    override fun draw(canvas: Canvas) {
        icon?.apply {
            // radius runs from 0 to 1 during the scale animation, so it serves directly as the
            // scale factor, pivoting on the centre so the icon grows outward from its middle.
            canvas.withScale(radius, radius, centerX, centerY) {
                // The drawable's own alpha is overwritten from the base alpha on every frame,
                // which is what makes the fade animators visible.
                alpha = super@PulsarIcon.alpha
                draw(canvas)
            }
        }
    }

    override fun createAnimators(): List<ValueAnimator> {
        return listOf(listOf(createScaleAnimator()), createAlphaAnimators()).flatten()
    }

    private fun createScaleAnimator() : ValueAnimator {
        // Started as soon as it is created but waits 500 ms first; the delay stays on the
        // animator, so every restart from the fade-out pauses again, giving a cycle of 500 + 700 +
        // 400 = 1600 ms.
        val scaleAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 700
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                super@PulsarIcon.radius = animatedValue
                super@PulsarIcon.listener?.onUpdate()
            }
            // The fade-in shares the 700 ms duration of the growth, so both finish together.
            doOnStart {
                alphaUpAnimator?.start()
            }
            doOnEnd {
                alphaDownAnimator?.start()
            }
            startDelay = 500
        }
        this@PulsarIcon.scaleAnimator = scaleAnimator
        scaleAnimator.start()
        return scaleAnimator
    }

    private fun createAlphaAnimators() : List<ValueAnimator> {
        alphaUpAnimator = ValueAnimator.ofInt(0, 230).apply {
            duration = 700
            // No onUpdate call here because the scale animator runs alongside and already requests
            // redraws.
            addUpdateListener {
                val animatedValue = it.animatedValue as Int
                setAlpha2(animatedValue)
                paint.alpha = alpha
            }
        }

        alphaDownAnimator = ValueAnimator.ofInt(230, 0).apply {
            duration = 400
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val animatedValue = it.animatedValue as Int
                setAlpha2(animatedValue)
                paint.alpha = alpha
                // Needed here because the scale animator has ended and nothing else requests
                // redraws during the fade-out.
                super@PulsarIcon.listener?.onUpdate()
            }
            // Starts the next pulse once the fade-out is over, as long as the pulsar is running
            doOnEnd {
                if (running) {
                    scaleAnimator?.start()
                }
            }
        }
        // Both were just assigned, so requireNoNulls only narrows the type.
        return listOf(alphaUpAnimator, alphaDownAnimator).requireNoNulls()
    }

    override fun setVisible(show: Boolean) {
        // Clears the drawable alpha; draw sets it again from the base alpha on the next frame.
        icon?.alpha = 0
        super.setVisible(show)
    }

    companion object

}
