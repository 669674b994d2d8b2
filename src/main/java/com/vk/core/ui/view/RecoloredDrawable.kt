package com.vk.core.ui.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import android.graphics.drawable.DrawableWrapper

/**
 * Draws a drawable in one colour (its shape, filled with the colour); the given drawable itself is
 * left as it is.
 */
class RecoloredDrawable(drawable: Drawable?, @ColorInt color: Int) :
    DrawableWrapper(drawable?.constantState?.newDrawable()?.mutate() ?: drawable) {

    init {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
