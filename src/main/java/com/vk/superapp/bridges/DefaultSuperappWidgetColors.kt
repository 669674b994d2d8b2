/*
 * Resolves widget colors from the current theme. Each getter looks up one theme attribute through
 * VkThemeHelperBase.resolveColor on the given context and returns the color int. The lookup runs
 * on every call, so the result follows whatever theme the passed context carries. Two contexts
 * with different themes can therefore give different colors for the same getter. The class is
 * open, so single colors can be overridden.
 */
package com.vk.superapp.bridges

import android.content.Context
import com.vk.palette.VkThemeHelperBase

open class DefaultSuperappWidgetColors : SuperappWidgetColorsBridge {
    override fun getAccentColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_accent)
    }

    override fun getDynamicBlueColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_blue)
    }

    override fun getDynamicGrayColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_gray)
    }

    override fun getDynamicGreenColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_green)
    }

    override fun getDynamicOrangeColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_orange)
    }

    override fun getDynamicRedColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_red)
    }

    override fun getDynamicVioletColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_dynamic_violet)
    }

    /**
     * Primary and secondary colors come from the text color attributes, not from the accent or
     * dynamic ones.
     */
    override fun getPrimaryColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_text_primary)
    }

    override fun getSecondaryColor(context: Context): Int {
        return VkThemeHelperBase.resolveColor(context, R.attr.vk_text_secondary)
    }
}
