/*
 * A JUnit @Before hook stores the account's thread setting before the single test builds the
 * mailbox activity, so the list is built with threads on. The test reads the RecyclerView's row
 * texts, picks the reply's row, checks the thread item behind its view holder, then taps the
 * holder's content view and checks the intent the activity starts.
 */
package ru.pelraro.ui.fragments.mailbox

import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity

/**
 * Threads: with threads on in the account's settings, the mailbox screen shows a thread's letters
 * (the stand-in's threads list) as one row with their count; a tap on it opens the thread's read
 * screen (ReadThreadFirstMailActivity).
 */
@RunWith(RobolectricTestRunner::class)
class ThreadsJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Before
    fun threadsOn() {
        // commit() writes at once, so the setting is stored before the activity reads it; the key
        // is built from the same login passed to SignedInJobTest.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(ThreadPreferenceActivity.threadPrefKey("alice@pelraro.ru"), true).commit()
    }

    @Test
    fun aThreadsLettersAreOneRowThatOpensTheThread() {
        val activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        assertTrue(texts(list).toString(), waitFor { texts(list).contains("Re: Trip to the lake") })
        assertTrue(texts(list).toString(), texts(list).contains("Your water bill"))
        // contains on the list compares whole texts, so the reply's subject does not match here:
        // no row shows the bare subject.
        assertFalse(texts(list).toString(), texts(list).contains("Trip to the lake"))

        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Re: Trip to the lake") }
        // The holder's item is cast to a thread, so a plain letter in this row fails the test with
        // a ClassCastException.
        val representation = (list.getChildViewHolder(row) as MailHeaderViewHolder<*, *>).mailItem as MailThreadRepresentation
        assertEquals(2, representation.messagesCount)
        assertTrue(texts(row).toString(), texts(row).contains("2"))

        // a tap on the row opens the thread's read screen on its letters
        (list.getChildViewHolder(row) as QuickActionsAdapter.QaHolder).contentView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ReadThreadFirstMailActivity::class.java.name, intent.component!!.className)
        assertEquals("1001", intent.getParcelableExtra<HeaderInfo>("extra_mail_header_info")!!.threadId)
    }

}
