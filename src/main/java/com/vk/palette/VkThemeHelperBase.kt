/*
 * Applies theme-attribute colors to views, drawables, text spans and the window navigation bar.
 * Every color comes from resolveColor, which reads the attribute from a context's theme into one
 * shared TypedValue. Each setDynamic* method hands the whole job to the delegate when one is set.
 * Otherwise it resolves the color once and applies it directly. Navigation bar updates map a style
 * to a themed context, read that context's page background color, and pass it to
 * updateNavigationBarByColor, which sets both the bar color and the light-icon flag.
 */
package com.vk.palette

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.core.ui.design.palette.R
import com.vk.core.ui.themes.NavigationBarStyle
import com.vk.core.ui.view.RecoloredDrawable
import com.vk.core.util.ColorUtils
import com.vk.core.util.OsUtil

object VkThemeHelperBase {
    /**
     * Shared scratch buffer reused by every resolveColor call; each call overwrites it and reads
     * its data right away.
     */
    private val typedValue = TypedValue()

    /**
     * When set, the setDynamic* methods forward to it unchanged, and the LIGHT and DARK navigation
     * bar styles take their contexts from it; when null, those two styles do nothing.
     */
    var delegate: VkThemeHelperBridge? = null

    private fun parseThemeAttrId(
        set: AttributeSet,
        namespace: String?,
        name: String?
    ): Int {
        // Stays 0 when the attribute is missing or holds a literal value rather than a theme
        // reference.
        var result = 0
        val attrValue = set.getAttributeValue(namespace, name)
        if (attrValue != null && attrValue.startsWith("?")) {
            // Strips every '?' and parses the rest as a decimal id, e.g. "?2130903040" gives
            // 2130903040; a non-numeric remainder makes toInt throw NumberFormatException.
            result = attrValue.replace("?", "").toInt()
        }
        return result
    }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes resId: Int, @AttrRes colorId: Int): Drawable {
        // Wraps the drawable from the one-argument overload with the resolved color; an attribute
        // that does not resolve gives color 0.
        return RecoloredDrawable(
            getDrawable(
                context,
                resId
            ), resolveColor(context, colorId)
        )
    }

    @JvmStatic
    fun getResAutoAttrId(attrs: AttributeSet, propertyName: String): Int {
        // The res-auto namespace is where app-defined attributes appear in layout XML.
        return parseThemeAttrId(attrs, "http://schemas.android.com/apk/res-auto", propertyName)
    }

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes id: Int): Int {
        // With resolveRefs true, references are followed to the final value; 0 is returned when
        // the theme lacks the attribute, which updateNavigationBarByColor treats as no explicit
        // color.
        return if (context.theme.resolveAttribute(id, typedValue, true)) typedValue.data else 0
    }

    @JvmStatic
    fun updateNavigationBar(window: Window) {
        updateNavigationBarByStyle(window, NavigationBarStyle.DYNAMIC)
    }

    @JvmStatic
    fun updateNavigationBarByStyle(window: Window?, style: NavigationBarStyle) {
        if (window == null) return
        val context = window.context
        if (context == null) return
        var newContext: Context? = context
        // With no delegate, LIGHT and DARK leave newContext null, so the bar is left unchanged.
        when (style) {
            NavigationBarStyle.LIGHT -> newContext = delegate?.lightThemedContext
            NavigationBarStyle.DARK -> newContext = delegate?.darkThemedContext
            NavigationBarStyle.DYNAMIC -> newContext = context
        }
        if (newContext != null) {
            val backgroundColor = resolveColor(
                newContext,
                R.attr.vk_background_page
            )
            updateNavigationBarByColor(window, backgroundColor)
        }
    }

    fun getColorSpan(context: Context, @AttrRes colorResId: Int): CharacterStyle {
        val color = resolveColor(context, colorResId)
        return ForegroundColorSpan(color)
    }

    fun setDynamicBackgroundColor(view: View, @AttrRes bgColorId: Int) {
        if (delegate != null) {
            delegate!!.setDynamicBackgroundColor(view, bgColorId)
        } else {
            // The fallback applies a fixed color resolved once, at call time.
            val color = resolveColor(view.context, bgColorId)
            view.setBackgroundColor(color)
        }
    }

    fun TextView.setDynamicTextColor(@AttrRes textColorId: Int) {
        if (delegate != null) {
            delegate!!.setDynamicTextColor(this, textColorId)
        } else {
            val color = resolveColor(context, textColorId)
            setTextColor(color)
        }
    }

    fun Toolbar.setDynamicTitleColor(@AttrRes textColorId: Int) {
        if (delegate != null) {
            delegate!!.setDynamicTitleColor(this, textColorId)
        } else {
            val color = resolveColor(context, textColorId)
            setTitleTextColor(color)
        }
    }

    fun setDynamicColorFilter(
        view: ImageView,
        @AttrRes tintColorId: Int,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
    ) {
        if (delegate != null) {
            delegate!!.setDynamicColorFilter(view, tintColorId, mode)
        } else {
            val color = resolveColor(view.context, tintColorId)
            view.setColorFilter(color, mode)
        }
    }

    fun setDynamicImageDrawable(
        imageView: ImageView,
        @DrawableRes drawableId: Int,
        @AttrRes tintColorId: Int
    ) {
        if (delegate != null) {
            delegate!!.setDynamicImageDrawable(imageView, drawableId, tintColorId)
        } else {
            // mutate keeps the tint from spreading to other drawables loaded from the same
            // resource; !! throws if the resource yields null.
            val drawable = ContextCompat.getDrawable(imageView.context, drawableId)!!.mutate()
            DrawableCompat.setTint(drawable, resolveColor(imageView.context, tintColorId))
            imageView.setImageDrawable(drawable)
        }
    }

    fun updateNavigationBarByColor(window: Window?, @ColorInt color: Int) {
        if (window == null) return
        // Below Oreo the light-navigation-bar flag is unavailable, so the bar is forced black and
        // the given color is ignored.
        if (!OsUtil.isAtLeastOreo()) {
            window.navigationBarColor = ContextCompat.getColor(window.context, R.color.vk_black)
            return
        }
        val decorView = window.decorView
        // Existing flags are read first, so only the light-navigation bit changes below and every
        // other flag is kept.
        val systemUiVisibility = decorView.systemUiVisibility
        window.navigationBarColor = color
        // True means a light bar, which needs dark icons.
        val showDarkLightIcons = if (color == 0) {
            // No explicit color: fall back to the theme's page background
            ColorUtils.isLight(
                resolveColor(
                    window.context,
                    R.attr.vk_background_page
                )
            )
        } else {
            ColorUtils.isLight(color)
        }
        if (showDarkLightIcons) {
            decorView.systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}
