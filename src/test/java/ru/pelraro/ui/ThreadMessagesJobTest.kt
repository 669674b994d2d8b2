package ru.pelraro.ui

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * A thread's letter list (the manifest's ThreadMessagesActivity), as the app opens it: with
 * threads on, the read screen of a thread's letter that a push launched goes back to the list of
 * that thread's letters.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadMessagesJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Before
    fun threadsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ThreadPreferenceActivity.threadPrefKey(LOGIN), true).commit()
    }

    @Test
    fun backFromAPushedThreadLetterShowsTheThreadsLetters() {
        // the thread's header, as the inbox hands it to the read screen
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val recycler = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(waitFor { find(recycler, "Re: Trip to the lake") != null })
        (recycler.findContainingViewHolder(find(recycler, "Re: Trip to the lake")!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        val header = started(mailbox).getParcelableExtra<HeaderInfo>("extra_mail_header_info")!!

        // the thread's read screen, as a push about the thread's letter opens it
        val push = Intent(app, ReadThreadMailsActivity::class.java)
            .setAction(app.getString(com.my.mail.R.string.action_show_push_thread_message))
            .putExtra("extra_mail_header_info", header as android.os.Parcelable)
        val read = Robolectric.buildActivity(ReadThreadMailsActivity::class.java, push).setup().get()
        assertTrue(waitFor { read.adapter != null && read.adapter.headersCount == 2 })
        read.onBackPressed()

        val list = launch(started(read))
        assertEquals(ThreadMessagesActivity::class.java, list.javaClass)
        // both letters of the thread, by their snippets
        val letters = list.supportFragmentManager.findFragmentByTag("thread_messages_fragment")!!
        assertTrue(texts(list).toString(), waitFor {
            texts(letters.view?.findViewById(com.my.mail.R.id.recycler_view)).containsAll(listOf("Shall we go on Saturday?", "I will take the tent."))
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
