/*
 * Drives a letter's reminder through the screens under Robolectric. Each test builds the inbox
 * activity, waits for a letter's row, taps it and builds the activity that tap started from its
 * recorded intent. The first test picks the toolbar's remind item, chooses a period in the dialog,
 * then checks the MailMessage rows in the ORMLite database, the plate's label, and the plate's
 * cancel clearing both. The second turns threads on through the per-login preference, sets a
 * snooze on a letter through CommonDataManager, and checks that the thread row and the server's
 * letter still hold it after a pull-to-refresh.
 */
package ru.pelraro.ui.reminder

import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.my.mail.R
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.listTexts
import ru.pelraro.host.serverLetters
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * A letter's reminder set from the read screen: alice opens a letter from her inbox, picks "Remind
 * of letter" in the read screen's toolbar menu (the stand-in's configuration enables the reminder),
 * chooses the first period the reminder dialog offers, and the letter keeps the reminder, which
 * the read screen's plate shows until its cancel drops it.
 */
@RunWith(RobolectricTestRunner::class)
class LetterReminderJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51", { it.reminderConfig.isEnabled }) {

    @Test
    fun aReminderIsSetFromTheReadScreensMenu() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertTrue(waitFor { texts(list).contains("Re: Trip to the lake") })
        (list.findContainingViewHolder(find(list, "Re: Trip to the lake")!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        // The started intent may only be recorded after the click returns, so the test waits with
        // peek, which leaves it in the queue for the next line to take.
        assertTrue(waitFor { shadowOf(mailbox).peekNextStartedActivity() != null })
        val intent = shadowOf(mailbox).nextStartedActivity
        // The activity class comes from the intent's component name, so whichever read screen the
        // tap chose is built; a null component fails the test at the !!.
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()
        assertTrue(waitFor { texts(read).contains("route.txt") })

        // The item may sit in any of several toolbars, so every Toolbar in the tree is searched;
        // first() fails the test if none holds the item.
        val remind = all(read.window.decorView).filterIsInstance<Toolbar>()
            .mapNotNull { it.menu.findItem(R.id.toolbar_mailview_action_remind) }.first()
        assertTrue(remind.isVisible)
        assertEquals("Set a reminder", remind.title.toString())
        // The item goes through the activity's own menu dispatch with feature id 0, which is
        // Window.FEATURE_OPTIONS_PANEL.
        read.onMenuItemSelected(0, remind)

        var dialog: LetterReminderDialog? = null
        // The dialog fragment may be nested in a child fragment manager, and its Dialog is created
        // only once the fragment has shown, so the wait needs both.
        assertTrue(waitFor { dialog = dialogIn(read.supportFragmentManager); dialog?.dialog != null })
        val periods = all(dialog!!.dialog!!.window!!.decorView).filterIsInstance<ListView>().first()
        // Takes the first entry that is a RemindPeriod whose type is not ANOTHER; entries of other
        // kinds give null and are skipped, so for items [non-period, ANOTHER, other period] the
        // position is 2.
        val position = (0 until periods.adapter.count).first {
            (periods.adapter.getItem(it) as? RemindPeriod)?.type?.let { type -> type != RemindPeriod.Type.ANOTHER } == true
        }
        // A null view still sends this position to the list's item click listener.
        periods.performItemClick(null, position, 0)

        val chosen = periods.adapter.getItem(position) as RemindPeriod
        // The pager may also hold neighbouring pages, so the letter's fragment is chosen by being
        // visible and having the subject.
        val id = read.supportFragmentManager.fragments.filterIsInstance<MailViewFragment>().first { it.isVisible && it.headerInfo?.subject == "Re: Trip to the lake" }.headerInfo.mailMessageId
        // Reads the mail rows straight from the ORMLite helper behind the content provider, so the
        // checks see what was stored, not what the screen shows.
        val messages = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(app, MailContentProvider.AUTHORITY).getDao<Dao<MailMessage, String>, MailMessage>(MailMessage::class.java)
        // the reminder is kept with the letter (its snooze date), no earlier than the period chosen
        assertTrue(waitFor { messages.queryForAll().any { it.id == id && it.snoozeDate >= chosen.time } })
        // and the read screen's reminder plate shows it (the label keeps the time it shows)
        val kept = messages.queryForAll().first { it.id == id }.snoozeDate
        assertTrue(waitFor { read.findViewById<TextView>(R.id.reminder_time_label)?.tag == kept })
        // the plate's cancel drops the reminder: the letter keeps none and the plate goes
        read.findViewById<View>(R.id.reminder_cancel_btn)!!.performClick()
        assertTrue(waitFor { read.findViewById<View>(R.id.letter_reminder_plate_layout) == null && messages.queryForAll().first { it.id == id }.snoozeDate == 0L })
    }

    @Test
    fun withThreadsOnAThreadLettersReminderOutlivesTheListsRefresh() {
        // commit() writes the flag synchronously, so the inbox built next reads it; the key is
        // specific to the login.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(ThreadPreferenceActivity.threadPrefKey("alice@pelraro.ru"), true).commit()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        val list = mailbox.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertTrue(waitFor { texts(list).contains("Re: Trip to the lake") })
        // the thread's read screen loads its letters, one of which gets the reminder
        (list.findContainingViewHolder(find(list, "Re: Trip to the lake")!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        val intent = shadowOf(mailbox).nextStartedActivity
        // The read activity is built only for the loading it starts; the test keeps no reference
        // to it.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup()
        assertTrue(waitFor { MailContentProvider.getMailsDao(app).queryForAll().any { it.id == "1002" } })
        // 86_400_000 ms is one day, so the reminder lies a day ahead.
        CommonDataManager.from(app).updateSnooze("1002", System.currentTimeMillis() + 86_400_000)
        val threads = OrmContentProvider.getDataBaseHelper<OrmLiteSqliteOpenHelper>(app, MailContentProvider.AUTHORITY).getDao<Dao<MailThread, String>, MailThread>(MailThread::class.java)
        // The snooze must also reach thread 1001's row, the thread this test expects to hold
        // letter 1002.
        assertTrue(waitFor { threads.queryForAll().first { it.id == "1001" }.snoozeDate > 0 })

        // the refresh sends the reminder; a letter from bob shows that its threads list has come
        val form = FormBody.Builder().add("to", "alice@pelraro.ru").add("subject", "Dinner at eight").add("body_text", "See you").build()
        MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
            .newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()
        // SwipeRefreshLayout keeps its listener in the private mListener field, so it is read by
        // reflection and called directly instead of playing a swipe gesture.
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(R.id.swipe)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(waitFor { listTexts(mailbox).contains("Dinner at eight") })
        // The server's copy of letter 1002 in folder 0 must carry a snooze_date, and the local
        // thread row must still hold its own after the list refreshed.
        assertTrue(serverLetters(server, "alice@pelraro.ru", "Sunny-Lake-51", 0)["1002"]!!.optLong("snooze_date") > 0)
        assertTrue(threads.queryForAll().first { it.id == "1001" }.snoozeDate > 0)
    }

    // Looks up the tag in this manager, then recurses depth-first through each fragment's child
    // manager, returning the first match or null.
    private fun dialogIn(manager: FragmentManager): LetterReminderDialog? =
        manager.findFragmentByTag("LETTER_REMINDER_DLG") as? LetterReminderDialog
            ?: manager.fragments.firstNotNullOfOrNull { fragment: Fragment -> dialogIn(fragment.childFragmentManager) }

    // Pre-order walk: the view itself, then each child's subtree in index order.
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
