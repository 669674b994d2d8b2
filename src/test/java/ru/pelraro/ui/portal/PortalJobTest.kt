package ru.pelraro.ui.portal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.idle
import ru.pelraro.host.rows
import ru.pelraro.host.startSignedIn
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.addressbook.PortalAddressBookFragment
import ru.pelraro.utils.Locator

/**
 * The portal of a signed-in account against the mail server stand-in, entered as the settings'
 * toggle does (the portal mode on, the program starts again at its splash screen, which opens
 * MailPortalActivity): its bar shows its apps and opens the mail app with the inbox's letters; an
 * app chosen in the apps chooser joins the bar and opens from it.
 */
@RunWith(RobolectricTestRunner::class)
class PortalJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        server = startSignedIn(app, LOGIN, PASSWORD)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun portalShowsItsAppsAndOpensTheChosenOne() {
        Locator.from(app).locate(PortalManager::class.java).activatePortalMode()
        val splashIntent = shadowOf(app).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, splashIntent).setup().get()
        var portalIntent: Intent? = null
        assertTrue(waitFor { portalIntent = shadowOf(splash).nextStartedActivity; portalIntent != null })
        assertEquals(MailPortalActivity::class.java.name, portalIntent!!.component!!.className)
        val portal = Robolectric.buildActivity(MailPortalActivity::class.java, portalIntent).setup().get()

        // The mail app opens first, in front of the bar: the inbox's letters.
        assertTrue(waitFor { texts(portal.findViewById(R.id.app_content_container)).contains("Your water bill") })
        assertEquals(0f, portal.findViewById<View>(R.id.front_layout)!!.y)

        // The bar's last item opens the apps chooser; the contacts are chosen there.
        val bar = portal.findViewById<RecyclerView>(R.id.recycler)!!
        assertEquals(2, bar.childCount)
        bar.getChildAt(1).performClick()
        val chooserIntent = shadowOf(portal).nextStartedActivity
        assertEquals(AppsChooserActivity::class.java.name, chooserIntent.component!!.className)
        val chooser = Robolectric.buildActivity(AppsChooserActivity::class.java, chooserIntent).setup()
        val contacts = app.getString(R.string.contacts_adapter_name)
        val row = rows(chooser.get().findViewById(R.id.apps)!!).single { texts(it).contains(contacts) }
        row.findViewById<View>(R.id.app_toggler)!!.performClick()
        chooser.pause().stop().destroy()

        // Back on the portal the bar holds the contacts, and they open from it in front.
        idle(200)
        rows(bar).single { texts(it).contains(contacts) }.performClick()
        val toolbar = portal.findViewById<View>(R.id.toolbar_container)
        assertTrue(waitFor { texts(toolbar).contains(app.getString(R.string.contacts)) })
        assertTrue(portal.supportFragmentManager.findFragmentByTag("AddressBook") is PortalAddressBookFragment)
        assertEquals(0f, portal.findViewById<View>(R.id.front_layout)!!.y)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
