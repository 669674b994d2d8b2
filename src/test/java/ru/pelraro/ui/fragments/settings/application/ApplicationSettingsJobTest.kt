package ru.pelraro.ui.fragments.settings.application

import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.host.stopSignedIn
import org.junit.After
import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.stub.server.MailStubHost

/**
 * The app settings screen keeps what the user changes on it: a switched row is stored under its
 * key in the app's preferences and shows the stored state when the screen opens again.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationSettingsJobTest {

    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun switchedRowsAreStoredAndShownAgain() {
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
        idle(2000)

        click(settings, "Open links in browser")
        click(settings, "Screen rotation")
        assertEquals(true, prefs.getBoolean("open_in_browser", false))
        assertEquals(false, prefs.getBoolean("screen_rotation", true))

        val again = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
        idle(2000)
        assertEquals(true, checkBoxOf(again, "Open links in browser").isChecked)
        assertEquals(false, checkBoxOf(again, "Screen rotation").isChecked)
    }

    private fun row(activity: Activity, text: String): View {
        var view: View? = find(activity.window.decorView, text)
        assertNotNull(text, view)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view!!
    }

    private fun click(activity: Activity, text: String) {
        row(activity, text).performClick()
        idle(2000)
    }

    private fun checkBoxOf(activity: Activity, text: String): CheckBox =
        (row(activity, text) as ViewGroup).findViewById<CheckBox>(com.my.mail.R.id.checkbox)!!

}
