/*
 * Supplies the kit's built-in dark and light theme styles and its default widget colors.
 * widgetColors builds a new DefaultSuperappWidgetColors on every read.
 */
package com.vk.superapp.bridges.internal

import com.vk.superapp.R
import com.vk.superapp.bridges.DefaultSuperappWidgetColors

open class DefaultSuperappInternalUiBridge : SuperappInternalUiBridge {
    override val darkSakThemeRes: Int get() = R.style.VkSuperappkit_Dark

    override val lightSakThemeRes: Int get() = R.style.VkSuperappkit_Light

    override val widgetColors: DefaultSuperappWidgetColors get() = DefaultSuperappWidgetColors()
}
