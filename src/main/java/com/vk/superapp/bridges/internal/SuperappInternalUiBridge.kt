/*
 * Declares the theme styles and widget colors a UI bridge must supply. getSakTheme returns the
 * dark style when the given design bridge reports a dark theme, otherwise the light one.
 */
package com.vk.superapp.bridges.internal

import androidx.annotation.StyleRes
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappWidgetColorsBridge

public interface SuperappInternalUiBridge {

    @get:StyleRes
    public val darkSakThemeRes: Int

    @get:StyleRes
    public val lightSakThemeRes: Int

    @StyleRes
    public fun getSakTheme(superappUi: SuperappUiDesignBridge): Int =
        if (superappUi.isDarkThemeActive()) darkSakThemeRes else lightSakThemeRes

    public val widgetColors: SuperappWidgetColorsBridge
}
