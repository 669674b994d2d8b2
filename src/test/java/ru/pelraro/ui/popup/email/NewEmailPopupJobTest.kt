package ru.pelraro.ui.popup.email

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkInfo
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.SystemJobs
import ru.pelraro.host.SystemSync
import ru.pelraro.host.find
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.logic.sync.SyncSystemContactsWorker
import ru.pelraro.portal.PortalManager
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.calendar.CalendarActivity
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.utils.Locator

/**
 * The new letter popup's entries, which the server's configuration turns on: the bottom bar's new
 * letter button opens the popup; its entries open the write screen addressed to the account or to
 * one of the account's frequent contacts, and, with the portal on, the calendar's event and tasks
 * pages.
 */
@RunWith(RobolectricTestRunner::class)
class NewEmailPopupJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    /**
     * Email to myself opens the write screen addressed to the account; that screen syncs the address
     * book, after which the popup lists the frequent contacts (not the account), and a contact's row
     * opens a letter to that contact.
     */
    @Test
    fun emailToMyselfAndAContactsRowOpenALetterToThem() {
        configurePopup("email_to_myself_enabled" to true, "contacts_count" to 2)
        assertTrue(loadServerConfiguration(app) { it.newEmailPopupConfig.isEmailToMyselfEnabled && it.newEmailPopupConfig.contactsCount == 2 })
        val mailbox = openPopup()
        val toMyself = click(mailbox) { it.findViewById(R.id.new_email_popup_email_to_myself_button) }
        assertEquals(SharingActivity::class.java.name, toMyself.component!!.className)
        val letter = Robolectric.buildActivity(SharingActivity::class.java, toMyself).setup().get()
        assertTrue(waitFor { recipients(letter).contains(LOGIN) })

        val account = Account(LOGIN, "com.my.mail")
        assertTrue(waitFor { SystemSync.runRequested(app, account, ContactsProvider.CONTACTS_AUTHORITY) != null })
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), SystemJobs.runUntilFinished(app, SyncSystemContactsWorker::class.java).map { it.state })
        val again = openPopup()
        val toContact = click(again) { content -> find(content, CONTACT_NAME)?.let { row(it) } }
        assertEquals(SharingActivity::class.java.name, toContact.component!!.className)
        val contactLetter = Robolectric.buildActivity(SharingActivity::class.java, toContact).setup().get()
        assertTrue(waitFor { recipients(contactLetter).contains(CONTACT) })
    }

    /**
     * With the portal on, the new event entry opens the calendar screen on the calendar's page and
     * the new task entry opens it on the tasks page, its tasks tab selected.
     */
    @Test
    fun newEventAndNewTaskOpenTheCalendarsPages() {
        Locator.from(app).locate(PortalManager::class.java).activatePortalMode()
        configurePopup("create_new_event_enabled" to true, "create_new_task_enabled" to true)
        assertTrue(loadServerConfiguration(app) { it.newEmailPopupConfig.isCreateEventEnabled && it.newEmailPopupConfig.isCreateTaskEnabled })
        val config = ConfigurationRepository.from(app).configuration.calendarTodoConfig

        val event = click(openPopup()) { it.findViewById(R.id.new_email_popup_create_new_event_button) }
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, event).setup().get()
        assertTrue(waitFor { shadowOf(calendar.webView).lastLoadedUrl?.startsWith(config.calendarUrl) == true })

        val task = click(openPopup()) { it.findViewById(R.id.new_email_popup_create_new_task_button) }
        assertTrue(task.getBooleanExtra("EXTRA_OPEN_TODO", false))
        val tasks = Robolectric.buildActivity(CalendarActivity::class.java, task).setup().get()
        assertTrue(waitFor {
            shadowOf(tasks.webView).lastLoadedUrl?.substringBefore('?') == config.url.substringBefore('?') &&
                tasks.findViewById<View>(R.id.tasks)!!.isSelected
        })
    }

    private fun configurePopup(vararg entries: Pair<String, Any>) {
        MailStubHost.configure(server, "10457", "new_email_popup", mapOf("enabled" to true, *entries))
    }

    /** A new mailbox screen whose bottom bar's new letter button is pressed. */
    private fun openPopup(): Activity {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { mailbox.findViewById<View>(R.id.bottom_bar_middle) != null })
        mailbox.findViewById<View>(R.id.bottom_bar_middle)!!.performClick()
        return mailbox
    }

    /** Clicks the entry [entry] finds in the shown popup (found again after the wait); the screen it starts. */
    private fun click(mailbox: Activity, entry: (View) -> View?): Intent {
        val found = { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.let(entry) }
        assertTrue(waitFor { found() != null })
        found()!!.performClick()
        var started: Intent? = null
        assertTrue(waitFor { started = shadowOf(mailbox).nextStartedActivity; started != null })
        return started!!
    }

    private fun row(view: View): View? {
        var row: View? = view
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        return row
    }

    private fun recipients(letter: Activity): String =
        (letter as FragmentActivity).supportFragmentManager.findFragmentByTag("write_fragment")?.view
            ?.findViewById<CompoundLetterView>(R.id.to)?.addresses ?: ""

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val CONTACT = "bob@pelraro.ru"
        const val CONTACT_NAME = "Petrov Bob"
    }
}
