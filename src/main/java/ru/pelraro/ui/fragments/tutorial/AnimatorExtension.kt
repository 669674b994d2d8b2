/*
 * Kotlin helpers that attach an Animator.AnimatorListener built from optional lambdas. doOnEnd and
 * doOnStart delegate to addListener with a single callback set.
 */
package ru.pelraro.ui.fragments.tutorial

import android.animation.Animator

fun Animator.doOnEnd(action: (animator: Animator) -> Unit): Animator.AnimatorListener =
    addListener(onEnd = action)

fun Animator.doOnStart(action: (animator: Animator) -> Unit): Animator.AnimatorListener =
    addListener(onStart = action)


/**
 * Callbacks left null are skipped. The listener is returned so the caller can later detach it with
 * removeListener.
 */
fun Animator.addListener(
    onEnd: ((animator: Animator) -> Unit)? = null,
    onStart: ((animator: Animator) -> Unit)? = null,
    onCancel: ((animator: Animator) -> Unit)? = null,
    onRepeat: ((animator: Animator) -> Unit)? = null
): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            onRepeat?.invoke(animator)
        }

        override fun onAnimationCancel(animator: Animator) {
            onCancel?.invoke(animator)
        }

        override fun onAnimationEnd(animator: Animator) {
            onEnd?.invoke(animator)
        }

        override fun onAnimationStart(animator: Animator) {
            onStart?.invoke(animator)
        }
    }
    // Resolves to Animator's own member addListener, since members take precedence over
    // extensions, so this does not recurse.
    addListener(listener)

    return listener
}
