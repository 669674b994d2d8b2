/*
 * Extension helpers for recoloring drawables. setTintCompat mutates before filtering so other
 * users of the same drawable state keep their colors, and tint changes chosen layers only when the
 * drawable is a LayerDrawable.
 */
package com.vk.core.extensions

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/**
 * Only GradientDrawable has a stroke, so any other drawable is left untouched.
 */
fun Drawable.setStrokeTint(color: Int, width: Int) {
    if (this is GradientDrawable) {
        this.setStroke(width, color)
    }
}

fun Drawable.setTintCompat(
    color: Int,
    mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
): Drawable {
    // Mutating first keeps the color filter from reaching other drawables that share this
    // drawable's state.
    mutate()
    colorFilter = PorterDuffColorFilter(color, mode)
    return this
}

fun Drawable.tint(context: Context, layerIds: List<Int>, color: Int): Drawable {
    return if (this is LayerDrawable) {
        val finalColor = context.resolveColor(color)
        val drawable = mutate() as LayerDrawable
        layerIds.forEach {
            // Each listed id must name a GradientDrawable layer, otherwise the cast throws.
            val foreground = drawable.findDrawableByLayerId(it) as GradientDrawable
            foreground.setColor(finalColor)
        }
        drawable
    } else {
        this
    }
}
