package ru.pelraro.ui.fragments.mailbox

import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.my.mail.R
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.editToolbarAction
import ru.pelraro.host.listRow
import ru.pelraro.host.listTexts
import ru.pelraro.host.mailsFragment
import ru.pelraro.host.pickFolder
import ru.pelraro.host.selectRow
import ru.pelraro.host.serverLetters
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

/**
 * The edit toolbar's changes to whole threads (threads on): a thread marked read and a thread
 * moved show so at once, and the list's refresh (its sync) sends them to the mail server
 * stand-in. A letter deleted from the list comes back by the snackbar's Undo, and the refresh then
 * leaves it in the server's Inbox. A whole folder moved (all selected) reaches the server as the
 * folder's move, and the snackbar's Undo brings its threads back, which the refresh then sends.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadChangesAndUndoTest : SignedInJobTest(LOGIN, PASSWORD) {

    private lateinit var activity: SlideStackActivity

    private fun open() {
        activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains(TRIP) && listTexts(activity).contains(BILL) })
    }

    @Test
    fun aThreadMarkedReadAndAThreadMovedShowSoAndReachTheServer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(ThreadPreferenceActivity.threadPrefKey(LOGIN), true).commit()
        open()

        editAction(TRIP, R.id.toolbar_action_read)
        assertTrue(waitFor { listRow(activity, TRIP).findViewById<View>(R.id.unread_indicator)!!.visibility != View.VISIBLE })
        editAction(BILL, R.id.toolbar_action_move)
        pickFolder(WORK)
        assertTrue(waitFor { !listTexts(activity).contains(BILL) })

        fragment().getPullToRefreshListener().onRefresh()
        assertTrue(waitFor {
            val inbox = serverLetters(server, LOGIN, PASSWORD, INBOX)
            inbox.keys == setOf("1001", "1002") && inbox.values.none { it.getBoolean("unread") } && serverLetters(server, LOGIN, PASSWORD, WORK).containsKey("1003")
        })
    }

    @Test
    fun aDeletedLetterComesBackByTheSnackbarsUndo() {
        open()
        editAction(BILL, R.id.toolbar_action_delete)
        assertTrue(waitFor { !listTexts(activity).contains(BILL) })
        val undo = { activity.findViewById<Button>(ru.pelraro.uikit.R.id.snackbar_action) }
        assertTrue(waitFor { undo()?.isShown == true })
        undo()!!.performClick()
        assertTrue(waitFor { listTexts(activity).contains(BILL) })

        // The refresh sends the letter's change (its offline change bits clear): it stays in the Inbox.
        val letters = MailContentProvider.getMailsDao(app)
        fragment().getPullToRefreshListener().onRefresh()
        assertTrue(waitFor { letters.queryForAll().none { it.id == "1003" && it.localChangesBitmask != 0 } })
        assertTrue(serverLetters(server, LOGIN, PASSWORD, INBOX).containsKey("1003"))
    }

    @Test
    fun aWholeFolderMovedReachesTheServerAndComesBackByTheSnackbarsUndo() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(ThreadPreferenceActivity.threadPrefKey(LOGIN), true).commit()
        open()
        // A letter the list has not loaded: the whole folder's move takes it too.
        val form = FormBody.Builder().add("to", LOGIN).add("subject", "Dinner at eight").add("body_text", "See you").build()
        MailStubHost.signedClient(server, "bob@pelraro.ru", "bob-pass-22")
            .newCall(Request.Builder().url("http://${server.host}/api/v1/messages/send").post(form).build()).execute().close()

        selectRow(activity, BILL)
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.toolbar_action_select_all, 0))
        editToolbarAction(activity, R.id.toolbar_action_move)
        pickFolder(WORK)
        assertTrue(waitFor { listTexts(activity).none { it == TRIP || it == BILL } })
        assertTrue(waitFor { serverLetters(server, LOGIN, PASSWORD, INBOX).isEmpty() })

        val undo = { activity.findViewById<Button>(ru.pelraro.uikit.R.id.snackbar_action) }
        assertTrue(waitFor { undo()?.isShown == true })
        undo()!!.performClick()
        assertTrue(waitFor { listTexts(activity).containsAll(listOf(TRIP, BILL)) })
        fragment().getPullToRefreshListener().onRefresh()
        assertTrue(waitFor { serverLetters(server, LOGIN, PASSWORD, INBOX).keys.containsAll(setOf("1001", "1002", "1003")) })
    }

    private fun fragment() = mailsFragment(activity)

    /** The row selected (a thread's row as its thread), then the edit toolbar's action. */
    private fun editAction(text: String, id: Int) {
        selectRow(activity, text)
        editToolbarAction(activity, id)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val TRIP = "Re: Trip to the lake"
        const val BILL = "Your water bill"
        const val INBOX = 0L
        const val WORK = 1L
    }
}
