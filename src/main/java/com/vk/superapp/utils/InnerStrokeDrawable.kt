/*
 * Draws a filled shape, optionally rounded, with a stroke on top, as two GradientDrawable layers
 * in one LayerDrawable. The fill layer carries a transparent stroke of the same width, so both
 * layers share the same geometry.
 */
package com.vk.superapp.utils

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.core.view.ViewCompat

import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.ui.R

/**
 * The two ShapeDrawables are placeholders that give the layer array indices 0 and 1, which init
 * then tags and replaces.
 */
class InnerStrokeDrawable(
    @ColorInt private val fillColor: Int,
    @Px private val strokeWidth: Int,
    context: Context,
    @ColorInt strokeColor: Int = VkThemeHelperBase.resolveColor(context, R.attr.vk_image_border),
    cornerRadius: Float = 0f
) : LayerDrawable(arrayOf(ShapeDrawable(), ShapeDrawable())) {

    private val fillDrawable = GradientDrawable().apply {
        setColor(fillColor)
        setStroke(strokeWidth, Color.TRANSPARENT)
        this.cornerRadius = cornerRadius
    }
    private val strokeDrawable = GradientDrawable().apply {
        setColor(Color.TRANSPARENT)
        setStroke(strokeWidth, strokeColor)
        this.cornerRadius = cornerRadius
    }

    /**
     * Given init, the fill layer is the GradientDrawable, so its fill colour is replaced directly.
     */
    fun setColor(@ColorInt color: Int) {
        when (val drawable = findDrawableByLayerId(fillLayerId)) {
            is GradientDrawable -> drawable.setColor(color)
            else -> drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * This block runs after fillDrawable and strokeDrawable are initialised only because it is
     * declared below them. Moved above them, it would pass null layers.
     */
    init {
        setId(0, fillLayerId)
        setId(1, strokeLayerId)
        setDrawableByLayerId(fillLayerId, fillDrawable)
        setDrawableByLayerId(strokeLayerId, strokeDrawable)
    }

    private companion object {
        /**
         * The ids are generated once per class load, so every instance shares the same pair.
         */
        private val fillLayerId = ViewCompat.generateViewId()
        private val strokeLayerId = ViewCompat.generateViewId()
    }
}
