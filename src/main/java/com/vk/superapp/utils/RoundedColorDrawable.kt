/*
 * Draws a solid rectangle, rounded when a corner radius is set, whose paint colour combines color
 * with the alpha from setAlpha. Setting either one marks the colour dirty and invalidates the
 * drawable. draw rebuilds the paint colour only when it is dirty.
 */
package com.vk.superapp.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

open class RoundedColorDrawable() : Drawable() {
    var color: Int = 0
        set(color) {
            field = color
            colorDirty = true
            invalidateSelf()
        }
    private val paint = Paint()
    private val bounds = RectF()
    private var colorDirty = true
    /**
     * This is the drawable's alpha, 0 to 255, and init sets it to 255.
     */
    private var alpha = 0
    private var cornerRadius = 0f

    override fun draw(canvas: Canvas) {
        bounds.set(getBounds())
        // Empty or inverted bounds draw nothing.
        if (bounds.right <= bounds.left || bounds.bottom <= bounds.top) return

        if (colorDirty) {
            // The two alphas are multiplied. For example, a color alpha of 128 with setAlpha(128)
            // gives 128 * 128/255 ≈ 64.25, which truncates to 64.
            paint.color = Color.argb(
                (Color.alpha(color) * (alpha.toFloat() / 255f)).toInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )

            colorDirty = false
        }
        if (cornerRadius == 0f) {
            canvas.drawRect(bounds, paint)
        } else {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        colorDirty = true
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius.toFloat()
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    constructor(color: Int, cornerRadius: Int) : this() {
        this.color = color
        setCornerRadius(cornerRadius)
    }

    /**
     * This block runs after every property initialiser above it, so the color setter and setAlpha
     * find paint and colorDirty ready. The secondary constructor then overrides color and the
     * corner radius.
     */
    init {
        paint.isAntiAlias = true
        paint.isDither = true
        color = Color.BLACK
        setAlpha(255)
        setCornerRadius(0)
    }
}
