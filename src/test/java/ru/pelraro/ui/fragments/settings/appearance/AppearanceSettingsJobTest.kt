package ru.pelraro.ui.fragments.settings.appearance

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.waitFor
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The appearance screen that the drawer opens: the list's avatars switched off there are read
 * back as off by the mailbox's lists.
 */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun avatarsSwitchedOffAreReadBackAsOff() {
        val appearance = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        assertTrue(waitFor { find(appearance.window.decorView, "Appearance avatar") != null })
        assertTrue(BaseSettingsActivity.isAvatarsEnabled(app))

        click(appearance, "Appearance avatar")

        assertEquals(false, BaseSettingsActivity.isAvatarsEnabled(app))
    }

    private fun click(activity: Activity, text: String) {
        var view: View? = find(activity.window.decorView, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle(500)
    }
}
