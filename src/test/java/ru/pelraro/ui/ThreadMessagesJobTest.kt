package ru.pelraro.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sync.PollLocalPushesWorker
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.util.push.BaseNotificationHandler
import ru.pelraro.util.push.PushMessagesTransport
import ru.pelraro.utils.Locator

/**
 * A thread's letter list (the manifest's ThreadMessagesActivity), as the app opens it: with
 * threads on, a new letter's notification opens the thread's read screen, which goes back to the
 * list of that thread's letters.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadMessagesJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Before
    fun threadsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ThreadPreferenceActivity.threadPrefKey(LOGIN), true).commit()
    }

    @Test
    fun backFromAPushedThreadLetterShowsTheThreadsLetters() {
        // a push about the thread's last letter, as the FCM service hands it to the app's transport
        Locator.locate(app, PushMessagesTransport::class.java).onMessageReceived(Bundle().apply {
            putString("profile_id", LOGIN)
            putString("message_id", "1002")
            putString("folder_id", "0")
            putString("thread_id", "1001")
            putString("from", "Bob Petrov <bob@pelraro.ru>")
            putString("subject", "Re: Trip to the lake")
        })
        // the check of new mail that the push scheduled, which keeps the inbox's threads
        SystemJobs.runUntilFinished(app, PollLocalPushesWorker::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(LOGIN, BaseNotificationHandler.getMessageNotificationId("1002"))!!

        // its tap opens the thread's read screen on the thread's letters
        val read = launch(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(ReadThreadMailsActivity::class.java, read.javaClass)
        assertTrue(waitFor { (read as ReadThreadMailsActivity).adapter?.headersCount == 2 })
        read.onBackPressed()

        val list = launch(started(read))
        assertEquals(ThreadMessagesActivity::class.java, list.javaClass)
        // both letters of the thread, by their snippets
        assertTrue(texts(list).toString(), waitFor {
            val letters = list.supportFragmentManager.findFragmentByTag("thread_messages_fragment")
            texts(letters?.view?.findViewById(com.my.mail.R.id.recycler_view)).containsAll(listOf("Shall we go on Saturday?", "I will take the tent."))
        })
    }

    private fun started(from: Activity): Intent {
        assertTrue(waitFor { shadowOf(from).peekNextStartedActivity() != null })
        return shadowOf(from).nextStartedActivity
    }

    /** The activity the intent starts, as the manifest resolves it. */
    private fun launch(intent: Intent): FragmentActivity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, intent).setup().get()
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
