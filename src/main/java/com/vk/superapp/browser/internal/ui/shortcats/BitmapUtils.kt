/*
 * Turns an icon into a circular bitmap. A new square bitmap, sized to the icon's shorter side,
 * gets a circle painted through a shader over the icon, so only pixels inside the circle are
 * drawn. Non-square icons are centre-cropped first.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import kotlin.math.min

object BitmapUtils {

    /**
     * Returns null only for a null input. Any non-null icon yields a new bitmap.
     */
    fun makeCircleBitmap(bitmapIcon: Bitmap?): Bitmap? {
        return bitmapIcon?.let { icon ->
            val minSize = min(icon.width, icon.height)
            if (icon.width == icon.height) {
                createBitmap(minSize, minSize, icon.config).applyCanvas {
                    val paint = Paint().apply {
                        shader = BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        isAntiAlias = true
                    }
                    // A radius of half the side centres the circle so it touches all four edges.
                    // For example, 96 px gives a circle of radius 48 at (48, 48).
                    val radius = minSize / 2f
                    drawCircle(radius, radius, radius, paint)
                }
            } else {
                // Crop the centered square out of a non-square icon first
                val square = Bitmap.createBitmap(
                    icon,
                    (icon.width - minSize) / 2,
                    (icon.height - minSize) / 2,
                    minSize,
                    minSize
                )
                // Example: a 120x80 icon gives minSize 80 and a crop offset of (20, 0), so the
                // middle 80x80 square is used.
                createBitmap(minSize, minSize, icon.config).applyCanvas {
                    val paint = Paint().apply {
                        shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                        isAntiAlias = true
                    }
                    val radius = minSize / 2f
                    drawCircle(radius, radius, radius, paint)
                    // The crop is recycled only after drawCircle has copied its pixels into the
                    // output. Recycling it earlier would leave the shader reading a recycled
                    // bitmap.
                    square.recycle()
                }
            }
        }
    }
}
