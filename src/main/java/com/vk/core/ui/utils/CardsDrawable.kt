package com.vk.core.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.vk.core.util.Screen

/**
 * Card backgrounds: a plain shape in the theme's background colour with rounded corners.
 */
object CardsDrawable {

    @JvmStatic
    fun getCard16Drawable(context: Context): Drawable = GradientDrawable().apply {
        cornerRadius = Screen.dp(16).toFloat()
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        setColor(attributes.getColor(0, 0))
        attributes.recycle()
    }
}
