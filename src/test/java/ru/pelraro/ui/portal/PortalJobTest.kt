package ru.pelraro.ui.portal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.addressbook.PortalAddressBookFragment
import ru.pelraro.utils.Locator
import java.time.Duration

/**
 * The portal (MailPortalActivity, as the splash screen opens it in portal mode) of a signed-in
 * account against the mail server stand-in: its bar shows its apps and opens the mail app with the
 * inbox's letters; an app chosen in the apps chooser joins the bar and opens from it.
 */
@RunWith(RobolectricTestRunner::class)
class PortalJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer

    @Before
    fun signIn() {
        server = MailStubHost.start(app)
        MailStubHost.useClient(MailStubHost.signedClient(server, LOGIN, PASSWORD))
        MailStubHost.signIn(app, LOGIN, PASSWORD)
        waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null }
        Locator.from(app).locate(PortalManager::class.java).activatePortalMode()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun portalShowsItsAppsAndOpensTheChosenOne() {
        val portal = Robolectric.buildActivity(MailPortalActivity::class.java).setup().get()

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

        // Back on the portal the bar holds the contacts, and they open from it.
        idle()
        rows(bar).single { texts(it).contains(contacts) }.performClick()
        val addressBook = portal.supportFragmentManager.findFragmentByTag("AddressBook")
        assertTrue(addressBook is PortalAddressBookFragment && addressBook.isAdded)
    }

    /** Runs the main looper (the commands run on background executors) until the condition holds. */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(60) {
            idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun texts(view: View?): List<String> {
        val out = mutableListOf<String>()
        collect(view, out)
        return out
    }

    private fun collect(view: View?, out: MutableList<String>) {
        if (view == null || view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
