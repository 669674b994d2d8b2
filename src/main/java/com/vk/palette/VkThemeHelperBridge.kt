/*
 * Declares the hooks VkThemeHelperBase forwards to when its delegate is set. They cover themed
 * contexts for light and dark navigation bars, drawable lookups, and per-view color setters that
 * take theme attribute ids rather than resolved colors.
 */
package com.vk.palette

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar

interface VkThemeHelperBridge {
    /**
     * A null context makes updateNavigationBarByStyle skip the bar for that style.
     */
    val lightThemedContext: Context?
    val darkThemedContext: Context?

    fun getThemedDrawable(@DrawableRes resId: Int): Drawable?
    fun getRecoloredDrawable(@DrawableRes resId: Int, @AttrRes colorId: Int): Drawable?
    fun setDynamicBackgroundColor(view: View, @AttrRes bgColorId: Int)
    fun setDynamicTextColor(textView: TextView, @AttrRes textColorId: Int)
    fun setDynamicTitleColor(toolbar: Toolbar, @AttrRes textColorId: Int)
    fun setDynamicColorFilter(
        view: ImageView,
        @AttrRes tintColorId: Int,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
    )

    fun setDynamicImageDrawable(
        imageView: ImageView,
        @DrawableRes drawableId: Int,
        @AttrRes tintColorId: Int
    )

    /**
     * Overload taking an already loaded drawable instead of a resource id.
     */
    fun setDynamicImageDrawable(
        imageView: ImageView,
        drawable: Drawable,
        @AttrRes tintColorId: Int
    )
}
