/*
 * Builds the advertising settings screen under a plain Application, taps its first list row and
 * checks that BaseSettingsActivity.isAdvertisingEnabled goes from true to false. The screen
 * reaches analytics through ScopedLocator, so the test registers a do-nothing MailAppAnalytics in
 * a new MailAppScope locator before the activity starts, and clears the default host afterwards.
 */
package ru.pelraro.ui.fragments.settings

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppScope
import ru.pelraro.utils.dependency.ScopedLocator
import java.lang.reflect.Proxy

/**
 * The advertising switch: turned off on its settings screen, the app reads it back as off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvertisingSettingsTest {

    @Test
    fun adsSwitchedOffOnTheScreenAreReadBackAsOff() {
        // The screen reports the change to analytics, which the app's scope provides.
        val locator = ScopedLocator(MailAppScope())
        // The dynamic proxy answers every interface call with null, so the screen's analytics
        // calls do nothing.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null }
        locator.getDependencies(MailAppScope::class.java).register(MailAppAnalytics::class.java, analytics as MailAppAnalytics)
        ScopedLocator.setDefaultHost { locator }
        try {
            val activity = Robolectric.buildActivity(AdvertisingSettingsActivity::class.java).setup().get()
            assertTrue(BaseSettingsActivity.isAdvertisingEnabled(activity))

            // Position 0 is taken to be the advertising row; the two assertions depend on the
            // screen listing it first.
            shadowOf(activity.listView).performItemClick(0)

            assertFalse(BaseSettingsActivity.isAdvertisingEnabled(activity))
        } finally {
            // Reset in finally so that a failed assertion does not leave this locator as the
            // default host for later tests.
            ScopedLocator.setDefaultHost(null)
        }
    }
}
