package ru.pelraro.ui.fragments.settings.appearance

import android.app.Activity
import android.view.View
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The appearance screen that the drawer opens: the list's avatars switched off there are read
 * back as off by the mailbox's lists.
 */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        // A device creates the manifest's providers as the process starts; Robolectric only on demand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.my.mail.FacebookInitProvider")
        server = startSignedIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
    }

    @After
    fun stopServer() {
        server.stop()
    }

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
