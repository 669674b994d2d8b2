/*
 * Small Context helpers: resolving a theme colour, loading a drawable through AppCompat, and
 * walking ContextWrapper layers to find an Activity of a given type.
 */
package com.vk.core.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * The colour of a theme attribute.
 */
@ColorInt
fun Context.resolveColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A non-zero resourceId means the attribute points to a colour resource, read through
    // ContextCompat; otherwise the colour itself is held in data.
    return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(this, value.resourceId) else value.data
}

fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(this, resId)

/**
 * The activity behind the context (through its wrappers), or null.
 */
inline fun <reified T : Activity> Context.toActivitySafe(): T? {
    var context: Context? = this
    while (context != null) {
        if (context is T) return context
        // A context that isn't a ContextWrapper ends the walk, and the result is null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}
