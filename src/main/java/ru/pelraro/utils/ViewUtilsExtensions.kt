/*
 * Adds system window insets to a view's margins and makes sure an insets pass gets requested. The
 * margin listener only acts when insets are dispatched, and the second function triggers that
 * dispatch once the view is attached to a window.
 */
@file:JvmName("ViewUtilsKt")

package ru.pelraro.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

fun View.addSystemWindowInsetToMargin(
    applyLeft: Boolean = false,
    applyTop: Boolean = false,
    applyRight: Boolean = false,
    applyBottom: Boolean = false
) {
    // Margins are captured once, before any insets arrive, and are 0 if the params are missing or
    // are not MarginLayoutParams. Each dispatch adds insets to these bases, so the margins never
    // grow on repeated passes.
    val left = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    val top = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val right = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    val bottom = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
        val params = view.layoutParams
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        (params as? ViewGroup.MarginLayoutParams)?.apply {
            setMargins(
                    left + (if (applyLeft) compat.systemWindowInsetLeft else 0),
                    top + (if (applyTop) compat.systemWindowInsetTop else 0),
                    right + (if (applyRight) compat.systemWindowInsetRight else 0),
                    bottom + (if (applyBottom) compat.systemWindowInsetBottom else 0))
        }

        // Reassigning the params makes the view request a layout so the new margins take effect.
        view.layoutParams = params
        compat
    }
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself first, so a later re-attach does not request insets
                // again.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
