package ru.pelraro.ui.writemail

import android.Manifest
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.util.Calendar
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView

/**
 * Sending a letter later, as the user does it: alice shares a file into the app, addresses the
 * letter, picks tomorrow at 9:30 on the schedule button's calendar and time dialogs and presses
 * send; the send service hands the letter with its file to the mail server stand-in, which keeps
 * it in alice's Outbox and delivers it to bob once its time has come.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduledSendTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun aLetterWithAFileIsKeptUntilItsTimeAndThenDelivered() {
        val alice = MailStubHost.signedClient(server, "alice@pelraro.ru", "Sunny-Lake-51")
        // The user lets the app read the device's files, as it asks before a letter with a file goes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file is one of the device's downloads: the app gives out none of its own private files.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val file = File(downloads, "plan.txt").apply { writeText("Meet at the station at ten.") }
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setClass(app, SharingActivity::class.java)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        val activity = Robolectric.buildActivity(SharingActivity::class.java, share).setup().get() as FragmentActivity
        idle(3000)
        val editor = activity.supportFragmentManager.findFragmentByTag("write_fragment")!!
        val root = editor.requireView()
        root.findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "Trip plan"

        root.findViewById<View>(com.my.mail.R.id.schedule_btn)!!.performClick()
        idle(500)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val picker = activity.supportFragmentManager.findFragmentByTag("DATE_TIME_PICKER_DIALOG") as DialogFragment
        if (tomorrow.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            views(picker.requireView()).first { it is TextView && it.text == ">" }.performClick()
        }
        views(picker.requireView()).first { it is TextView && it.text == tomorrow.get(Calendar.DAY_OF_MONTH).toString() }.performClick()
        idle(300)
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(9, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(500)
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()

        val kept = messages(alice, "folder=500003").getJSONObject(0)
        assertEquals("Trip plan", kept.getString("subject"))
        val at = tomorrow.apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0) }
        assertEquals(at.timeInMillis / 1000, kept.getLong("date"))
        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        assertFalse((0 until messages(bob, "folder=0").length()).any { messages(bob, "folder=0").getJSONObject(it).getString("subject") == "Trip plan" })

        server.passTime(2 * 24 * 3600L)
        val delivered = messages(bob, "folder=0&limit=1").getJSONObject(0)
        assertEquals("Trip plan", delivered.getString("subject"))
        val content = MailStubHost.get(server, bob, "api/v1/messages/message?id=" + delivered.getString("id")).getJSONObject("body")
        assertEquals("plan.txt", content.getJSONArray("attaches").getJSONObject(0).getString("name"))
        assertEquals(0, messages(alice, "folder=500003").length())
    }

    private fun messages(client: OkHttpClient, query: String) =
        MailStubHost.get(server, client, "api/v1/messages?$query").getJSONObject("body").getJSONArray("messages")

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Starts the send service the program asked for, as the system would, and waits for its work. */
    private fun runStartedSendService() {
        var service: Intent? = shadowOf(app).nextStartedService
        while (service != null && service.component?.className != SendMailService::class.java.name) {
            service = shadowOf(app).nextStartedService
        }
        val sending = Robolectric.buildService(SendMailService::class.java, service!!).create().startCommand(0, 1)
        assertTrue(waitFor { shadowOf(sending.get()).isStoppedBySelf })
    }

}
