/*
 * Provides extension helpers that fade, scale, circularly reveal and round the corners of views.
 * Other helpers tie animators to an RxJava CompositeDisposable, so disposing the container cancels
 * them. fadeIn and fadeOut reset the view through clearAnimationExt before they start and again
 * when they end, so listeners and alpha left by an earlier animation do not carry over.
 * fadeScaleIn and fadeScaleOut build on those fades, and they jump straight to the final state
 * when the view is detached or already in the target visibility.
 */
package com.vk.core.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewOutlineProvider
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.annotation.AnimRes
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Returns true only when the view is non-null and exactly VISIBLE. INVISIBLE and GONE both count
 * as not visible.
 */
private fun isVisible(view: View?) = view != null && view.visibility == View.VISIBLE

fun View.animateCorners(startRadius: Float, endRadius: Float, duration: Long = 350L) {
    clipToOutline = true

    // The outline provider and the update listener share this variable, so each frame's value
    // reaches getOutline.
    var radius = 0F

    val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Takes the measured size at each call, so the rounded outline follows the view if it
            // is measured again.
            outline.setRoundRect(0, 0, this@animateCorners.measuredWidth, this@animateCorners.measuredHeight, radius)
        }
    }

    this.outlineProvider = outlineProvider

    val animation = ValueAnimator.ofFloat(startRadius, endRadius)

    animation.duration = duration
    animation.addUpdateListener {
        radius = it.animatedValue as Float
        // Setting the provider again makes the view rebuild its outline, which picks up the new
        // radius.
        this.outlineProvider = outlineProvider
    }
    animation.start()
}

fun View?.applyAnimation(@AnimRes res: Int) {
    this?.let {
        it.startAnimation(AnimationUtils.loadAnimation(it.context, res))
    }
}

fun ValueAnimator.bind(disposables: CompositeDisposable) {
    disposables.add(object : Disposable {
        // The animator counts as disposed whenever it is not running, including before it starts
        // or after it finishes.
        override fun isDisposed() = !this@bind.isRunning
        override fun dispose() {
            this@bind.cancel()
        }
    })
}

fun View.circularReveal(centerX: Int, centerY: Int, initRadius: Float, finalRadius: Float, duration: Long = 300,
                        onEndCallback: (() -> Unit)? = null): Animator {
    val animator = ViewAnimationUtils
            .createCircularReveal(this, centerX, centerY, initRadius, finalRadius)
            .apply { interpolator = FastOutSlowInInterpolator() }
            .setDuration(duration)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The callback runs before the view is reset to alpha 1 and translationY 0. Ending by
            // cancel also reaches this point.
            onEndCallback?.invoke()
            this@circularReveal.clearAnimationExt()
        }
    })
    animator.start()
    return animator
}

@JvmOverloads
fun View?.clearAnimationExt(alpha: Float = 1f, translateY: Float = 0f) {
    this?.let {
        // Stops both a view Animation and the view's shared ViewPropertyAnimator. It also removes
        // listeners from that animator, because each view reuses one animate() instance and old
        // listeners would otherwise fire for the next animation.
        it.clearAnimation()
        it.alpha = alpha
        it.translationY = translateY
        it.animate().setListener(null).setUpdateListener(null).cancel()
    }
}

@JvmOverloads
fun View?.fadeIn(duration: Long = 300, startDelay: Long = 0, endAction: Runnable? = null, interpolator: Interpolator? = null): ViewPropertyAnimator? {
    return if (this != null) {
        // A view that is already visible keeps its current alpha, so a fade-out interrupted
        // partway continues from there. A hidden view starts at 0.
        clearAnimationExt(if (isVisible(this)) this.alpha else 0f, this.translationY)
        this.visibility = View.VISIBLE
        // ViewPropertyAnimator runs this action only when the animation ends normally, not when it
        // is cancelled.
        animate().withEndAction {
            clearAnimationExt(this.alpha, this.translationY)
            endAction?.run()
        }
                .alpha(1.0f)
                .setDuration(duration)
                .also {
                    interpolator?.let { interpolator -> it.interpolator = interpolator }
                }
                .setStartDelay(startDelay)
    } else {
        null
    }
}

@JvmOverloads
fun View?.fadeOut(duration: Long = 300, startDelay: Long = 0, endAction: Runnable? = null, interpolator: Interpolator? = null,
                  gone: Boolean = false): ViewPropertyAnimator? {
    return if (this != null) {
        if (!isVisible(this)) {
            // If the view is already hidden, nothing is animated. Alpha is reset to 1 so the next
            // show is opaque, endAction is posted to run later, and null is returned.
            clearAnimationExt(alpha = 1f, translateY = translationY)
            post {
                endAction?.run()
            }
            null
        } else {
            clearAnimationExt(alpha, translationY)
            this.visibility = View.VISIBLE
            animate().withEndAction {
                endAction?.run()
                // endAction runs while the view is still VISIBLE. After that the view is hidden as
                // GONE or INVISIBLE, and alpha goes back to 1 for the next show.
                this.visibility = if (gone) View.GONE else View.INVISIBLE
                clearAnimationExt(translateY = translationY)
            }
                    .alpha(0.0f)
                    .setDuration(duration)
                    .also {
                        interpolator?.let { interpolator -> it.interpolator = interpolator }
                    }
                    .setStartDelay(startDelay)
        }
    } else {
        null
    }
}

fun View?.fadeScaleIn(scale: Float = 1f, duration: Long = 300, startDelay: Long = 0, endAction: Runnable? = null, interpolator: Interpolator? = null): ViewPropertyAnimator? {
    // Animates only when the view is attached and not yet VISIBLE. The scale calls chain onto the
    // fade animator, so fading and scaling run together.
    return if (this != null && isAttachedToWindow && visibility != View.VISIBLE) {
        this.fadeIn(duration, startDelay, endAction, interpolator)
                ?.scaleX(scale)
                ?.scaleY(scale)
    } else {
        this?.visibility = View.VISIBLE
        this?.alpha = 1f
        this?.scaleX = scale
        this?.scaleY = scale
        null
    }
}

fun View?.fadeScaleOut(scale: Float = 0f, duration: Long = 300, startDelay: Long = 0, endAction: Runnable? = null): ViewPropertyAnimator? {
    // The animated path goes through fadeOut with gone left false, so it ends INVISIBLE. The
    // instant path sets GONE.
    return if (this != null && isAttachedToWindow && isVisible(this)) {
        this.fadeOut(duration, startDelay, endAction)
                ?.scaleX(scale)
                ?.scaleY(scale)
    } else {
        this?.visibility = View.GONE
        this?.alpha = 0f
        this?.scaleX = scale
        this?.scaleY = scale
        null
    }
}

fun ValueAnimator.withEndAction(action: () -> Unit): ValueAnimator {
    addListener(object : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // The listener removes itself first, so the action runs once even if the animator is
            // started again.
            this@withEndAction.removeListener(this)
            action()
        }
    })
    return this
}

fun ViewPropertyAnimator.bind(disposables: CompositeDisposable) {
    disposables.add(object : Disposable {
        // Only dispose sets this flag, so an animation that finishes on its own still reads as not
        // disposed.
        private var _disposed = false

        override fun isDisposed(): Boolean = _disposed

        override fun dispose() {
            this@bind.cancel()
            _disposed = true
        }
    })
}

/**
 * Works like the ValueAnimator version but returns Unit, so the call cannot be chained.
 */
fun Animator.withEndAction(action: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            this@withEndAction.removeListener(this)
            action()
        }
    })
}
