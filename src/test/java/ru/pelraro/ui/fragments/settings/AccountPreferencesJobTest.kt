package ru.pelraro.ui.fragments.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.openRow
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.push.NotificationConfiguration
import java.io.File

/**
 * The account's preference screens: the notifications switch of the app settings, the
 * notification sound and the consent to personal data processing, each kept where the program
 * reads it.
 */
@RunWith(RobolectricTestRunner::class)
class AccountPreferencesJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(app) }

    @Test
    fun theNotificationsSwitchOfTheAppSettingsIsKept() {
        val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
        idle(1000)
        val push = openRow(settings, app.getString(com.my.mail.R.string.mapp_set_notif)) as PushSettingsActivity

        clickRow(push, app.getString(com.my.mail.R.string.mapp_set_notif))

        assertFalse(prefs.getBoolean("push", true))
    }

    @Test
    fun aSoundFilePickedOnTheSoundScreenIsTheNotificationsSound() {
        // The application settings offer the sound row only while the configuration's sound
        // settings are on (MailAppConfiguration has no such switch): opened as its manifest entry.
        val sound = Robolectric.buildActivity(SoundSettingsActivity::class.java).setup().get()
        clickRow(sound, app.getString(com.my.mail.R.string.mapp_set_sound))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(android.R.id.button3)!!.performClick()
        idle(500)
        val picker = shadowOf(sound).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)

        val file = File(app.filesDir, "chime.ogg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(sound).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        assertEquals(Uri.fromFile(file), NotificationConfiguration(app).soundUri)
    }

    @Test
    fun theConsentToPersonalDataProcessingReachesTheServer() {
        // As accepted at the first start; the appearance screen offers this row only while the
        // configuration's privacy switch is on (MailAppConfiguration has none): its manifest entry.
        LicenseAgreementManager.from(app).onAgreementAccepted()
        val screen = Robolectric.buildActivity(PersonalDataProcessingPrefActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(com.my.mail.R.id.list)!!
        idle(500)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(LOGIN) }
        val consent = row.findViewById<View>(com.my.mail.R.id.mutable_checkbox)!!.findViewById<CheckBox>(android.R.id.checkbox)!!
        assertTrue(consent.isChecked && consent.isEnabled)

        consent.performClick()

        assertTrue(waitFor { serverConsents()?.has("personal_data_processing") == true })
    }

    @Test
    fun theTransportChosenIsKeptForTheAccount() {
        // No screen of the program opens it: its manifest entry.
        val transport = Robolectric.buildActivity(TransportPreferenceActivity::class.java).setup().get()
        val list = transport.findViewById<ListView>(android.R.id.list)!!
        assertTrue(waitFor { rowOf(list, "HTTP") != null })
        clickRow(transport, "HTTP")
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.listView.performItemClick(null, MailboxProfile.TransportType.IMAP.ordinal, 0)
        idle(500)
        // The screen shows the transport chosen.
        assertTrue(waitFor { rowOf(list, "IMAP") != null })

        assertTrue(waitFor { CommonDataManager.from(app).findProfileByLogin(LOGIN).transportType == MailboxProfile.TransportType.IMAP })
        val again = Robolectric.buildActivity(TransportPreferenceActivity::class.java).setup().get()
        assertTrue(waitFor { rowOf(again.findViewById(android.R.id.list)!!, "IMAP") != null })
    }

    /** The consents the stand-in keeps for the account (its store is the stand-in's own). */
    private fun serverConsents(): com.google.gson.JsonObject? {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val accounts = field(field(server, "store"), "accounts") as Map<*, *>
        return field(accounts[LOGIN]!!, "settings") as com.google.gson.JsonObject?
    }

    /** Taps the row of the preference list that shows the text. */
    private fun clickRow(activity: Activity, text: String) {
        val list = activity.findViewById<ListView>(android.R.id.list)!!
        waitFor { rowOf(list, text) != null }
        val row = rowOf(list, text)!!
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle(500)
    }

    private fun rowOf(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
