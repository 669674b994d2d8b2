/*
 * The test builds the bar on the application context and registers a callback that records each
 * call by name. It fills the bar through its interface builder and clicks the bar's children by
 * index. Each click must map to the callback method for that entry's role.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.fragments.mailbox.UiRole

/**
 * A tap on an entry of the mass operations bar runs the entry's role on the screen's callback;
 * filling the bar anew drops the old entries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MassOperationsToolBarTest {

    @Test
    fun tappedEntriesRunTheirRolesOnTheCallback() {
        val calls = mutableListOf<String>()
        val bar = MassOperationsToolBar(RuntimeEnvironment.getApplication())
        // Every override only appends a name, so the list keeps the order of the calls.
        bar.setActionsCallback(object : MassOperationsToolBar.ActionsCallback {
            override fun markAllRead() { calls += "markAllRead" }
            override fun enterEditMode() { calls += "enterEditMode" }
            override fun exitEditMode() { calls += "exitEditMode" }
            override fun selectAll() { calls += "selectAll" }
            override fun deleteAll() { calls += "deleteAll" }
            override fun muteNotifications() { calls += "mute" }
            override fun unmuteNotifications() { calls += "unmute" }
        })
        bar.getInterfaceBuilder().apply {
            addEntry(ContentEntry(UiRole.MARK_ALL_READ, R.string.massive_operation_mark_all_read), false)
            setMainEntry(ContentEntry(UiRole.ENTER_EDIT_MODE, R.string.massive_operation_edit))
        }
        // The added entry comes first among the children and the main entry comes after it, as the
        // expected order of the two calls shows.
        bar.getChildAt(0).performClick()
        bar.getChildAt(1).performClick()
        assertEquals(listOf("markAllRead", "enterEditMode"), calls)

        bar.getInterfaceBuilder().setMainEntry(ContentEntry(UiRole.MUTE_NOTIFICATIONS, R.string.massive_operation_mute))
        // After the second fill the bar holds one child, only the new main entry, so the two
        // earlier views are gone.
        assertEquals(1, bar.childCount)
        bar.getChildAt(0).performClick()
        // Only the newest call is checked, because the earlier entries stay in the list.
        assertEquals("mute", calls.last())
    }
}
