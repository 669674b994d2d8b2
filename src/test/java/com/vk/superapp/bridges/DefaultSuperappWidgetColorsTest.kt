package com.vk.superapp.bridges

import android.app.Application
import android.view.ContextThemeWrapper
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The internal UI bridge's widget colours follow the theme of the context they are given, light or
 * dark: the accent from vk_accent, the primary colour from the primary text colour, not the accent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultSuperappWidgetColorsTest {

    @Test
    fun colorsComeFromTheGivenTheme() {
        val bridge = DefaultSuperappInternalUiBridge()
        val app = RuntimeEnvironment.getApplication()
        val light = ContextThemeWrapper(app, bridge.lightSakThemeRes)
        val dark = ContextThemeWrapper(app, bridge.darkSakThemeRes)

        assertEquals(0xFF2688EB.toInt(), bridge.widgetColors.getAccentColor(light))
        assertEquals(0xFF000000.toInt(), bridge.widgetColors.getPrimaryColor(light))
        assertEquals(0xFFE1E3E6.toInt(), bridge.widgetColors.getPrimaryColor(dark))
    }
}
