package ru.pelraro.ui.fragments.mailbox

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.editToolbarAction
import ru.pelraro.host.listRow
import ru.pelraro.host.listTexts
import ru.pelraro.host.mailsFragment
import ru.pelraro.host.pickFolder
import ru.pelraro.host.selectRow
import ru.pelraro.host.serverLetters
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView

/**
 * The list screen's operations on letters (SlideStackActivity with its MailsFragment) of a signed-in
 * account against the mail server stand-in: a long click selects a letter (edit mode), a tap adds
 * another, the edit toolbar's actions change them, as a swiped row's quick actions change its
 * letter; the list shows the change at once, and the list's refresh (its sync) sends it to the
 * server.
 */
@RunWith(RobolectricTestRunner::class)
class MailsOperationsTest : SignedInJobTest(LOGIN, PASSWORD) {

    private lateinit var activity: SlideStackActivity

    @Before
    fun open() {
        activity = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(activity).contains(BILL) && listTexts(activity).contains(TRIP) })
    }

    @Test
    fun aLetterMarkedReadAndFlaggedShowsSoAndReachesTheServer() {
        selectRow(activity, TRIP)
        editToolbarAction(activity, R.id.toolbar_action_read)
        selectRow(activity, TRIP)
        editToolbarAction(activity, R.id.toolbar_action_flag)

        assertTrue(waitFor { shows(TRIP, R.id.flag) && !shows(TRIP, R.id.unread_indicator) })
        refresh()
        assertTrue(waitFor { serverLetters(server, LOGIN, PASSWORD, INBOX).getValue("1002").let { !it.getBoolean("unread") && it.getBoolean("flagged") } })
    }

    @Test
    fun selectedLettersMoveToThePickedFolder() {
        selectRow(activity, BILL)
        tap(TRIP)
        editToolbarAction(activity, R.id.toolbar_action_move)
        pickFolder(WORK)

        assertTrue(waitFor { !listTexts(activity).contains(BILL) && !listTexts(activity).contains(TRIP) })
        assertFalse(mailsFragment(activity).isEditMode)
        refresh()
        assertTrue(waitFor { serverLetters(server, LOGIN, PASSWORD, WORK).keys.containsAll(listOf("1002", "1003")) })
    }

    @Test
    fun aLetterDeletedBySwipeGoesToTheTrashAndASpamOneToTheSpam() {
        // The swiped row's first quick action (no archive offered here): delete.
        swipeActions(BILL).getChildAt(0).performClick()
        assertTrue(waitFor { !listTexts(activity).contains(BILL) })
        selectRow(activity, TRIP)
        editToolbarAction(activity, R.id.toolbar_action_spam)

        assertTrue(waitFor { !listTexts(activity).contains(TRIP) })
        assertFalse(mailsFragment(activity).isEditMode)
        refresh()
        assertTrue(waitFor { serverLetters(server, LOGIN, PASSWORD, TRASH).containsKey("1003") && serverLetters(server, LOGIN, PASSWORD, SPAM).containsKey("1002") })
    }

    /** No archive for an account that signs in with its password (the archive is Google accounts'). */
    @Test
    fun theEditMenuOffersWhatTheSelectionCallsFor() {
        selectRow(activity, BILL)
        assertEquals(listOf(R.id.toolbar_action_unread, R.id.toolbar_action_flag, R.id.toolbar_action_spam), shown(MARK_ACTIONS))
        tap(TRIP)
        assertEquals(listOf(R.id.toolbar_action_flag, R.id.toolbar_action_spam, R.id.toolbar_sub_action_read,
            R.id.toolbar_sub_action_unread), shown(MARK_ACTIONS))
    }

    /** The long click that turns edit mode on goes to analytics as edit mode's entering, with its reason. */
    @Test
    fun enteringEditModeIsLoggedAsEntering() {
        selectRow(activity, TRIP)
        assertTrue(waitFor {
            ShadowLog.getLogsForTag("LogEventLogger").any { it.msg.contains("Name:EditModeEnter_Action, params:{Reason=LONG_ITEM_CLICK") }
        })
    }

    /** Those of the edit menu's items that it shows. */
    private fun shown(ids: List<Int>): List<Int> {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible && it.itemId in ids }.map { it.itemId }
    }

    /** A tap on the letter's selection box in edit mode: the letter is selected too. */
    private fun tap(text: String) {
        listRow(activity, text).findViewById<View>(R.id.container)!!.performClick()
        waitFor { true }
    }

    /** Swipes the letter's row aside: its quick action buttons. */
    private fun swipeActions(text: String): ViewGroup {
        lateinit var row: QuickActionView
        // A row that the list binds again while it is swiped starts closed: swipe again.
        assertTrue(waitFor {
            row = listRow(activity, text) as QuickActionView
            val time = SystemClock.uptimeMillis()
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_MOVE to -300f, MotionEvent.ACTION_UP to -300f)) {
                row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 50f, 0))
                shadowOf(Looper.getMainLooper()).idle()
            }
            row.isActionsShown
        })
        return row.getChildAt(0) as ViewGroup
    }

    /** The list's pull to refresh: the sync sends the changes made here, then reads the folder. */
    private fun refresh() {
        mailsFragment(activity).getPullToRefreshListener().onRefresh()
    }

    private fun shows(text: String, viewId: Int) = listRow(activity, text).findViewById<View>(viewId)!!.visibility == View.VISIBLE

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val BILL = "Your water bill"
        const val TRIP = "Re: Trip to the lake"
        const val INBOX = 0L
        const val WORK = 1L
        const val SPAM = 950L
        const val TRASH = 500002L
        val MARK_ACTIONS = listOf(R.id.toolbar_action_read, R.id.toolbar_action_unread, R.id.toolbar_action_flag,
            R.id.toolbar_action_unflag, R.id.toolbar_action_spam, R.id.toolbar_action_unspam, R.id.toolbar_sub_action_read,
            R.id.toolbar_sub_action_unread, R.id.toolbar_sub_action_flag, R.id.toolbar_sub_action_unflag,
            R.id.toolbar_action_archive)
    }
}
