/*
 * Exercises the editor's entry points end to end. Each test builds an activity from an intent,
 * idles, finds write_fragment, fills fields and presses send through onOptionsItemSelected.
 * Robolectric starts no services, so runStartedSendService takes the recorded SendMailService
 * intent and runs it until it stops itself; only then does the stub server hold the letter, which
 * is read back over a signed HTTP client. Other tests check that leaving with back offers a draft,
 * that a missing recipient blocks sending, and that send statuses dispatched to
 * SendMessageProgressReceiver show and clear the mailbox snackbar.
 */
package ru.pelraro.ui.writemail

import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus
import ru.pelraro.logic.content.SendMessageProgressReceiver
import ru.pelraro.logic.sendmessage.NotificationContext
import ru.pelraro.logic.sendmessage.NotificationType
import ru.pelraro.logic.sendmessage.SendMailService
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.utils.Locator

/**
 * Writing and sending letters, as the user does it: alice signs in, opens an editor through the
 * manifest (the new-mail action, a share from another app, the mail-to-myself share target, the
 * shortcut's action), fills what the way of opening leaves empty and presses send (or leaves with
 * back and keeps a draft); the program keeps the letter and its send service sends it to the mail
 * server stand-in, which delivers it.
 */
@RunWith(RobolectricTestRunner::class)
class WriteMailTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun aNewLetterIsSentAndReachesTheRecipient() {
        // setPackage keeps resolution inside this app, so the assertion checks the manifest's
        // filter for the new-mail action.
        val intent = Intent("com.my.mail.action_new_mail").setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WriteActivity::class.java.name, resolved.name)
        val activity = Robolectric.buildActivity(WriteActivity::class.java, intent).setup().get()
        idle(3000)

        val editor = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")!!
        val root = editor.requireView()
        root.findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "Lunch on Friday"
        root.findViewById<TextView>(com.my.mail.R.id.mailbox_create_new_body)!!.text = "Shall we meet at noon?"
        // The editor must finish right after send; the letter only leaves once the send service is
        // run below.
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        assertTrue(activity.isFinishing)

        runStartedSendService()
        // newest uses limit=1, so the checks see the recipient's latest letter; from is matched
        // with contains, so the field may hold more than the bare address.
        val inbox = newest(signed("bob@pelraro.ru", "bob-pass-22"))
        assertEquals("Lunch on Friday", inbox.getString("subject"))
        assertTrue(inbox.getString("from").contains("alice@pelraro.ru"))
    }

    @Test
    fun aLetterLeftWithBackIsKeptInDrafts() {
        val activity = Robolectric.buildActivity(WriteActivity::class.java, Intent(app, WriteActivity::class.java)).setup().get()
        idle(3000)
        val manager = (activity as FragmentActivity).supportFragmentManager
        val root = manager.findFragmentByTag("write_fragment")!!.requireView()
        root.findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "Plan for May"
        root.findViewById<TextView>(com.my.mail.R.id.mailbox_create_new_body)!!.text = "First ideas"
        // Back on an editor with content asks about keeping a draft in a dialog tagged save_draft;
        // the positive button keeps it.
        activity.onBackPressed()
        idle(1000)
        val ask = (manager.findFragmentByTag("save_draft") as DialogFragment).dialog as AlertDialog
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(2000)

        // Keeping the draft also starts a SendMailService intent, which the !! in the helper
        // requires, and it must run before folder 500001, where the draft is expected, is read.
        runStartedSendService()
        val drafts = MailStubHost.get(server, signed("alice@pelraro.ru", "Sunny-Lake-51"), "api/v1/messages?folder=500001")
            .getJSONObject("body").getJSONArray("messages")
        assertTrue((0 until drafts.length()).any { drafts.getJSONObject(it).getString("subject") == "Plan for May" })
    }

    @Test
    fun aLetterWithNoRecipientIsNotSent() {
        val activity = Robolectric.buildActivity(WriteActivity::class.java, Intent(app, WriteActivity::class.java)).setup().get()
        idle(3000)
        val editor = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")!!
        editor.requireView().findViewById<TextView>(com.my.mail.R.id.subject)!!.text = "To nobody"
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))

        // Without a recipient, send shows the new_mail_no_recipients text in the activity's views
        // and leaves the editor open.
        assertTrue(waitFor { texts(activity).contains(app.getString(com.my.mail.R.string.new_mail_no_recipients)) })
        assertFalse(activity.isFinishing)
        // Draining the started-service queue must find no SendMailService intent, so nothing was
        // queued for sending.
        assertNull(generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == SendMailService::class.java.name })
    }

    @Test
    fun aSharedTextIsSentAsTheLettersBody() {
        val share = shareIntent()
        // An implicit text share must resolve to exactly these two activities of this package;
        // sorted makes the check independent of resolution order.
        assertEquals(listOf(MailToMySelfActivity::class.java.name, SharingActivity::class.java.name),
            app.packageManager.queryIntentActivities(share, 0).map { it.activityInfo.name }.sorted())
        // setClass pins the share to SharingActivity; only the recipient is filled, because the
        // body comes from EXTRA_TEXT, as the snippet check shows.
        val activity = Robolectric.buildActivity(SharingActivity::class.java, share.setClass(app, SharingActivity::class.java)).setup().get()
        idle(3000)
        val editor = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")!!
        editor.requireView().findViewById<CompoundLetterView>(com.my.mail.R.id.to)!!.autoCompleteView.setText("bob@pelraro.ru")
        editor.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)

        runStartedSendService()
        val inbox = newest(signed("bob@pelraro.ru", "bob-pass-22"))
        assertEquals("Shared text body", inbox.getString("snippet"))
    }

    @Test
    fun mailToMyselfAndTheShortcutGoToTheOwnInbox() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("inactive_snack_bar_delay", 60_000).commit()
        // The mail-to-myself target is sent with nothing filled in, and the letter must arrive in
        // the sender's own inbox.
        val toMyself = Robolectric.buildActivity(MailToMySelfActivity::class.java, shareIntent().setClass(app, MailToMySelfActivity::class.java)).setup().get()
        idle(3000)
        (toMyself as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")!!
            .onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()
        val alice = signed("alice@pelraro.ru", "Sunny-Lake-51")
        val mine = newest(alice)
        assertEquals("Shared text body", mine.getString("snippet"))
        assertTrue(mine.getString("from").contains("alice@pelraro.ru"))
        // the send's last status is given to the mailbox opened next, whose snackbar says so
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { texts(mailbox).contains("Message sent") })

        val shortcut = Intent("com.my.mail.action_filled_from_shortcut").setPackage(app.packageName)
        // The shortcut action must resolve to FromShortcutToMyselfMailActivity, which is also sent
        // with nothing filled in.
        assertEquals(FromShortcutToMyselfMailActivity::class.java.name, app.packageManager.resolveActivity(shortcut, 0)!!.activityInfo.name)
        val fromShortcut = Robolectric.buildActivity(FromShortcutToMyselfMailActivity::class.java, shortcut).setup().get()
        idle(3000)
        (fromShortcut as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")!!
            .onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_send))
        idle(2000)
        runStartedSendService()
        val next = newest(alice)
        // A new id shows the shortcut produced a second letter rather than the inbox's newest
        // still being the first one.
        assertTrue(next.getString("id") != mine.getString("id"))
        assertTrue(next.getString("from").contains("alice@pelraro.ru"))
    }

    /** The account's logout, as the sign-out sends it, takes its sending snackbar off the mailbox. */
    @Test
    fun aLogoutTakesTheAccountsSendingSnackbarAway() {
        // Statuses are dispatched straight into the receiver found through Locator, with no send
        // running at all.
        val progress = Locator.from(app).locate(SendMessageProgressReceiver::class.java)
        // A SENDING status for the account, with a notification context of three false flags and
        // null, must make the mailbox show sending_message.
        progress.dispatchStatus(SendMessageProgressDetachableStatus.builder().setLogin("alice@pelraro.ru")
            .setType(NotificationType.SENDING).setContext(NotificationContext(false, false, false, null)).build())
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { texts(mailbox).contains(app.getString(com.my.mail.R.string.sending_message)) })

        // A LOGOUT status for the same login must remove that snackbar; waitFor polls until its
        // text is gone.
        progress.dispatchStatus(SendMessageProgressDetachableStatus.builder().setLogin("alice@pelraro.ru").setType(NotificationType.LOGOUT).build())
        assertTrue(waitFor { !texts(mailbox).contains(app.getString(com.my.mail.R.string.sending_message)) })
    }

    /**
     * Implicit text share limited to this package; callers pin a target with setClass, which
     * changes this same intent and returns it.
     */
    private fun shareIntent(): Intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .setPackage(app.packageName)
        .putExtra(Intent.EXTRA_TEXT, "Shared text body")

    /** The newest letter of the account's inbox on the stand-in. */
    private fun newest(client: OkHttpClient) = MailStubHost.get(server, client, "api/v1/messages?folder=0&limit=1")
        .getJSONObject("body").getJSONArray("messages").getJSONObject(0)

    /**
     * Each call makes a new signed client for the given account.
     */
    private fun signed(login: String, password: String): OkHttpClient = MailStubHost.signedClient(server, login, password)

    /** Starts the send service the program asked for, as the system would, and waits for its work. */
    private fun runStartedSendService() {
        // Skips other started services up to the first SendMailService intent; the !! fails the
        // test if none was queued, and the assertion waits until the service stops itself.
        var service: Intent? = shadowOf(app).nextStartedService
        while (service != null && service.component?.className != SendMailService::class.java.name) {
            service = shadowOf(app).nextStartedService
        }
        val sending = Robolectric.buildService(SendMailService::class.java, service!!).create().startCommand(0, 1)
        assertTrue(waitFor { shadowOf(sending.get()).isStoppedBySelf })
    }

}
