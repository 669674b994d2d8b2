package ru.pelraro.ui.portal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.chooseApps
import ru.pelraro.host.enterPortal
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.rows
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.addressbook.PortalAddressBookFragment

/**
 * The portal of a signed-in account against the mail server stand-in, entered as the settings'
 * toggle does (the portal mode on, the program starts again at its splash screen, which opens
 * MailPortalActivity): its bar shows its apps and opens the mail app with the inbox's letters; an
 * app chosen in the apps chooser joins the bar and opens from it.
 */
@RunWith(RobolectricTestRunner::class)
class PortalJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun portalShowsItsAppsAndOpensTheChosenOne() {
        val portal = Robolectric.buildActivity(MailPortalActivity::class.java, enterPortal(app)).setup().get()

        // The mail app opens first, in front of the bar: the inbox's letters.
        assertTrue(waitFor { texts(portal.findViewById(R.id.app_content_container)).contains("Your water bill") })
        assertEquals(0f, portal.findViewById<View>(R.id.front_layout)!!.y)

        // The bar's last item opens the apps chooser; the contacts are chosen there.
        val bar = portal.findViewById<RecyclerView>(R.id.recycler)!!
        assertEquals(2, bar.childCount)
        val contacts = app.getString(R.string.contacts_adapter_name)
        chooseApps(portal, contacts)

        // Back on the portal the bar holds the contacts, and they open from it in front.
        idle(200)
        rows(bar).single { texts(it).contains(contacts) }.performClick()
        val toolbar = portal.findViewById<View>(R.id.toolbar_container)
        assertTrue(waitFor { texts(toolbar).contains(app.getString(R.string.contacts)) })
        assertTrue(portal.supportFragmentManager.findFragmentByTag("AddressBook") is PortalAddressBookFragment)
        assertEquals(0f, portal.findViewById<View>(R.id.front_layout)!!.y)
    }

    @Test
    fun theBarKeepsItsSelectedAppWhenThePortalIsRecreated() {
        val controller = Robolectric.buildActivity(MailPortalActivity::class.java, enterPortal(app)).setup()
        assertTrue(waitFor { texts(controller.get().findViewById(R.id.app_content_container)).contains("Your water bill") })
        val contacts = app.getString(R.string.contacts_adapter_name)
        chooseApps(controller.get(), contacts)
        idle(200)
        fun contactsTitle() = find(controller.get().findViewById(R.id.recycler), contacts) as TextView
        val unselectedColor = contactsTitle().currentTextColor
        (contactsTitle().parent as View).performClick()
        idle(200)

        // As the system does on a configuration change: the state is saved, the activity made anew.
        controller.recreate()
        idle(200)
        assertNotEquals(unselectedColor, contactsTitle().currentTextColor)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
