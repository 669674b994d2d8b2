/*
 * Builds ripple backgrounds by wrapping a content layer, chosen from the arguments, in a
 * RippleDrawable. The ripple colour is pressedColor, and unless withoutMask is set, the mask is a
 * rounded rectangle with the same corner radius. The default colours are resolved from the
 * context's theme on every call.
 */
package com.vk.superapp.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.ui.R

object DrawableHelper {

    /**
     * @param pressedColor Нажатое состояние.
     */
    fun createRippleDrawable(
        context: Context,
        fillColor: Int = Color.WHITE,
        pressedColor: Int = VkThemeHelperBase.resolveColor(context, R.attr.vk_separator_alpha),
        withoutMask: Boolean = false,
        strokeWidth: Int = 0,
        strokeColor: Int = VkThemeHelperBase.resolveColor(context, R.attr.vk_image_border),
        cornerRadius: Float = 0f,
        bitmap: Bitmap? = null
    ): RippleDrawable {
        // The first match wins. A bitmap ignores fillColor and the stroke arguments, and a stroke
        // layer is used only when there is no bitmap and strokeWidth is above zero.
        val drawable = when {
            bitmap != null -> {
                RoundedBitmapDrawableFactory.create(context.resources, bitmap).also {
                    if (cornerRadius > 0f) it.cornerRadius = cornerRadius
                }
            }
            strokeWidth > 0 -> {
                InnerStrokeDrawable(
                    fillColor,
                    strokeWidth,
                    context,
                    strokeColor,
                    cornerRadius
                )
            }
            else -> ShapeDrawable(RectShape()).also { it.paint.color = fillColor }
        }
        // Only the mask's alpha shapes the ripple, so opaque black covers the whole rounded area.
        // With a null mask, the ripple is bounded by the content layer instead.
        val mask = if (withoutMask) null else getMaskDrawable(cornerRadius, Color.BLACK)
        val colorStateList = ColorStateList.valueOf(pressedColor)
        return RippleDrawable(colorStateList, drawable, mask)
    }

    // Rounded mask that limits the ripple to the corner radius
    private fun getMaskDrawable(cornerRadius: Float, color: Int): Drawable =
        object : RoundedColorDrawable(color, cornerRadius.toInt()) {
            // The drawn shape truncates cornerRadius to an Int, but the outline keeps the float.
            // For example, 12.5f draws with radius 12 but outlines with 12.5.
            override fun getOutline(outline: Outline) {
                outline.setRoundRect(getBounds(), cornerRadius)
            }
        }
}
