/*
 * Maps each kind of pulsing animation to a factory that turns caller parameters into a
 * PulsarStrategy. The type argument fixes what each factory accepts: PulsarFull.Param for the
 * full-circle and border kinds, AvatarParams for the icon kind, and a plain Int for the double
 * kind. The double kind builds its own Param and passes another AnimationType to
 * PulsarDoubleCircle, which calls that factory twice.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import ru.pelraro.ui.fragments.tutorial.AvatarParams

sealed class AnimationType<out Params : Any> {

    abstract fun createStrategy(params: @UnsafeVariance Params, context: Context): PulsarStrategy

    class PulsarFullType(private val size: Int) : AnimationType<PulsarFull.Param>() {

        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarFull(size, context, params)
        }
    }

    class PulsarBorderType(private val size: Int) : AnimationType<PulsarFull.Param>() {

        override fun createStrategy(params: PulsarFull.Param, context: Context): PulsarStrategy {
            return PulsarBorder(size, context, params)
        }
    }

    class PulsarIconType : AnimationType<AvatarParams>() {

        override fun createStrategy(params: AvatarParams, context: Context): PulsarStrategy {
            return PulsarIcon(context, params)
        }
    }

    class PulsarDoubleType @JvmOverloads constructor(
        private val animationType: AnimationType<PulsarFull.Param>,
        private val firstDelay: Long,
        private val strokeWidth: Int,
        private val scaleChangeDuration: Long = PulsarFull.DEFAULT_DURATION,
        private val maxAlphaValue: Int = PulsarFull.DEFAULT_ALPHA_VALUE) : AnimationType<Int>() {

        override fun createStrategy(params: Int, context: Context): PulsarStrategy {
            // The Int params becomes Param.size; firstDelay is zeroed because PulsarDoubleCircle
            // sets each circle's delay on its own copy.
            val pulsarParam = PulsarFull.Param(
                    params,
                    strokeWidth,
                    firstDelay = 0,
                    scaleChangeToEndValueDuration = scaleChangeDuration,
                    maxAlphaValue = maxAlphaValue)
            return PulsarDoubleCircle(
                    context,
                    firstDelay,
                    pulsarParam,
                    animationType)
        }
    }
}
