/*
 * Drives the push transport's onMessageReceived with bundles holding a letter push's keys, and
 * checks the notifications that Robolectric's shadow NotificationManager holds for the account.
 * The first test delivers a real letter through the mail server and reads its id and thread id
 * back from alice's inbox, so the push names a letter the server knows. The other two tests build
 * their bundles by hand. Each test finds a letter's notification by two things: the account, used
 * as tag, and the id that BaseNotificationHandler derives from the message id. Every test assigns
 * server before its first push, and the @After method stops it.
 */
package ru.pelraro.util.push

import ru.pelraro.host.stopSignedIn
import org.junit.After
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.waitFor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.sync.PollLocalPushesWorker
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.ThreadMessagesActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.readmail.ReadRegularActivity
import ru.pelraro.utils.Locator

/**
 * A push about a new letter, as the FCM service hands its data to the app's push transport: the
 * app checks the account's new mail, posts the letter's notification (sender, subject) and a tap
 * on it opens the letter; a thread's letter list opening removes that thread's notifications only.
 */
@RunWith(RobolectricTestRunner::class)
class NewMailPushTest {

    /**
     * Set at the start of each test. It must be assigned before anything can throw, because
     * stopServer reads it and an unassigned lateinit property throws on read.
     */
    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    /**
     * The account is used as the push's profile_id and as the tag that notifications are looked up
     * by.
     */
    private val alice = "alice@pelraro.ru"

    @Test
    fun aNewMailPushPostsTheLetterWhoseTapOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, alice, "Sunny-Lake-51")
        // The returned JSON is the newest entry in alice's folder 0. Its id and thread_id go
        // straight into the push bundle below.
        val letter = deliverFromBob(server, "Lunch on Friday?")
        val letterId = letter.getString("id")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Counts are compared with this baseline, so only the notification this push adds is
        // measured.
        val before = notifications.allNotifications.size

        Locator.locate(app, PushMessagesTransport::class.java).onMessageReceived(Bundle().apply {
            putString("profile_id", alice)
            putString("message_id", letterId)
            // Folder "0" is the same folder that deliverFromBob read the letter from.
            putString("folder_id", "0")
            putString("thread_id", letter.getString("thread_id"))
            putString("from", "Bob <bob@pelraro.ru>")
            putString("subject", "Lunch on Friday?")
        })

        assertEquals(before + 1, notifications.allNotifications.size)
        // The lookup uses tag alice and an id computed from the message id, so a notification
        // posted under another tag or id would give null here.
        val notification = notifications.getNotification(alice, BaseNotificationHandler.getMessageNotificationId(letterId))
        // Only containment is checked, because the title may carry the display name as well as the
        // address.
        assertTrue(notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString().contains("bob@pelraro.ru"))
        assertEquals("Lunch on Friday?", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // threads off: the letter of a thread opens on the regular read screen
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ReadRegularActivity::class.java.name, open.component!!.className)
        // HeaderInfo travels under this key. The !! fails the test if the intent carries no
        // header.
        val header = open.getParcelableExtra<HeaderInfo>("extra_mail_header_info")!!
        assertEquals(letterId, header.mailMessageId)
        assertEquals("Lunch on Friday?", header.subject)
        // The check of the account's new mail is handed to WorkManager as well.
        assertEquals(1, SystemJobs.workOf(app, PollLocalPushesWorker::class.java).size)
    }

    @Test
    fun onlyALetterPushIsShownAndOpeningTheAccountClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, alice, "Sunny-Lake-51")
        val transport = Locator.locate(app, PushMessagesTransport::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val before = notifications.allNotifications.size

        // A bundle with an account but no message_id posts nothing, so the count stays at the
        // baseline.
        transport.onMessageReceived(Bundle().apply { putString("profile_id", alice) })
        assertEquals(before, notifications.allNotifications.size)

        // Message 7001 was never delivered to the server. It still gets a notification built from
        // the bundle's own from and subject, without folder_id or thread_id.
        transport.onMessageReceived(Bundle().apply {
            putString("profile_id", alice)
            putString("message_id", "7001")
            putString("from", "Bob <bob@pelraro.ru>")
            putString("subject", "Tickets")
        })
        assertEquals(before + 1, notifications.allNotifications.size)
        // As the mailbox screens do when they open the account from a push.
        NotificationHandler.from(app).clearNotification(ClearNotificationParams.Builder(alice).build())
        // The builder is given only the account, and that is enough to remove this push's
        // notification.
        assertEquals(before, notifications.allNotifications.size)
    }

    @Test
    fun openingAThreadsLettersClearsThatThreadsNotificationsOnly() {
        val app = RuntimeEnvironment.getApplication()
        // Starts the server and signs alice in within one call, where the other tests make two.
        server = startSignedIn(app, alice, "Sunny-Lake-51")
        // commit writes synchronously, so thread mode is on for alice before the pushes below are
        // handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ThreadPreferenceActivity.threadPrefKey(alice), true).commit()
        val transport = Locator.locate(app, PushMessagesTransport::class.java)
        // Two letters in two threads, 1001 and 7000. Only the first belongs to the thread opened
        // below.
        transport.onMessageReceived(threadLetterPush("1002", "1001", "Re: Trip to the lake"))
        transport.onMessageReceived(threadLetterPush("7001", "7000", "Tickets"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // the thread's letter list, as the thread's read screen opens it
        val thread: Parcelable = MailThreadRepresentation().apply {
            // The id 1001 matches the thread_id of the first push, and accountName ties the thread
            // to alice's notifications.
            mailThread = MailThread().apply { id = "1001"; accountName = alice }
            subject = "Re: Trip to the lake"
            date = Date()
            lastMessageId = "1002"
        }
        // setup() takes the activity through create, start and resume, which is where it reads the
        // thread extra.
        Robolectric.buildActivity(ThreadMessagesActivity::class.java,
            Intent(app, ThreadMessagesActivity::class.java).putExtra("thread_representation", thread)).setup()

        // waitFor polls until the condition holds, so clearing the notification may happen after
        // setup returns.
        assertTrue(waitFor { notifications.getNotification(alice, BaseNotificationHandler.getMessageNotificationId("1002")) == null })
        // Message 7001 is in thread 7000, so its notification stays.
        assertNotNull(notifications.getNotification(alice, BaseNotificationHandler.getMessageNotificationId("7001")))
    }

    /**
     * Uses the same keys as the first test's bundle, with folder 0 and Bob as sender.
     */
    private fun threadLetterPush(messageId: String, threadId: String, subject: String) = Bundle().apply {
        putString("profile_id", alice)
        putString("message_id", messageId)
        putString("folder_id", "0")
        putString("thread_id", threadId)
        putString("from", "Bob <bob@pelraro.ru>")
        putString("subject", subject)
    }

    /** Bob's letter to alice, as the stand-in delivers it to her Inbox and lists it in her mailbox. */
    private fun deliverFromBob(server: MailStubServer, subject: String): JSONObject {
        // Bob signs in with his own credentials, so the letter is sent from his account.
        val bob = MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
        val form = FormBody.Builder().add("to", alice).add("subject", subject).add("body_text", "At noon?").build()
        // The send response is closed unread. Only the letter landing in alice's inbox matters.
        bob.newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        val mine: OkHttpClient = MailStubHost.signedClient(server, alice, "Sunny-Lake-51")
        // limit=1 on folder 0 returns only the newest letter, which is expected to be the one just
        // sent.
        val inbox = MailStubHost.get(server, mine, "api/v1/messages?folder=0&limit=1")
        return inbox.getJSONObject("body").getJSONArray("messages").getJSONObject(0)
    }
}
