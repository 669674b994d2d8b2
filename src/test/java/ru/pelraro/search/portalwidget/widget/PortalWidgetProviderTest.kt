package ru.pelraro.search.portalwidget.widget

import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.host.stopSignedIn
import org.junit.After
import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.ShadowWidgetHost
import ru.pelraro.host.idle
import ru.pelraro.stub.server.MailStubHost

/**
 * The portal widget as the launcher places it: its provider draws the widget's views (the sign-in
 * button, or the accounts with their unread counts), and a tap on an account opens its mail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWidgetHost::class])
class PortalWidgetProviderTest {

    private lateinit var server: MailStubServer

    /** The app's commands and the stand-in stop after each test, so that none answers into the next. */
    @After
    fun stopServer() {
        stopSignedIn(RuntimeEnvironment.getApplication(), server)
    }

    @Test
    fun aPlacedWidgetWithoutAccountsOffersTheSignIn() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        // Sign-in state and the account list must settle before the widget is created, because the
        // provider reads them when it first draws.
        idle(2000)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Creating the widget runs the provider's update for the new id; the returned id is used
        // for every later view lookup.
        val id = widgets.createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)
        idle(2000)

        val view = widgets.getViewFor(id)
        val signIn = view.findViewById<TextView>(R.id.widget_sign_in)!!
        assertEquals(View.VISIBLE, signIn.visibility)
        assertEquals("Sign in to mail", signIn.text.toString())
        // With no account there are no mail actions to offer, so that row is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.widget_mail_actions)!!.visibility)
    }

    @Test
    fun aPlacedWidgetShowsTheSignedInAccountAndATapOpensItsMail() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        // The widget is placed only after the sign-in, so its first draw already knows this
        // account.
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        idle(2000)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)
        idle(2000)

        val view = widgets.getViewFor(id)
        assertEquals(View.GONE, view.findViewById<View>(R.id.widget_sign_in)!!.visibility)
        assertEquals("alice@pelraro.ru", view.findViewById<TextView>(R.id.widget_account_login)!!.text.toString())
        // With a single account, the next-account control is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.widget_next_account)!!.visibility)

        view.findViewById<View>(R.id.widget_account)!!.performClick()
        idle(2000)
        // This takes the activity the tap started, removing it from the shadow's queue.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(app.getString(R.string.action_open_messages_folder), opened.action)
        // The extra names the account whose mail is opened, which is the one the tapped view
        // shows.
        assertEquals("alice@pelraro.ru", opened.getStringExtra("account"))
    }

    @Test
    fun withTwoAccountsTheWidgetFlipsToTheNextOne() {
        val app = RuntimeEnvironment.getApplication()
        server = MailStubHost.start(app)
        MailStubHost.signIn(app, "alice@pelraro.ru", "Sunny-Lake-51")
        // A second account gives the flipper two children, one for each account.
        MailStubHost.signIn(app, "bob@pelraro.ru", "bob-pass-22")
        idle(2000)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)
        idle(2000)

        val flipper = widgets.getViewFor(id).findViewById<ViewFlipper>(R.id.accounts_flipper)!!
        assertEquals(2, flipper.childCount)
        // The flipper starts on the first account.
        assertEquals(0, flipper.displayedChild)
        val next = widgets.getViewFor(id).findViewById<View>(R.id.widget_next_account)!!
        assertEquals(View.VISIBLE, next.visibility)
        // Flipping is done by the provider in answer to the tap, so the view is read again after
        // idling.
        next.performClick()
        idle(2000)
        // A fresh getViewFor is needed here: the flip reaches the widget as an update, not through
        // the flipper read before the tap.
        assertEquals(1, widgets.getViewFor(id).findViewById<ViewFlipper>(R.id.accounts_flipper)!!.displayedChild)

        // the launcher builds the widget again from its last full update, which the flip left whole
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id)
        // Both accounts are still there after the rebuild, so the flip did not cut the widget down
        // to the shown child.
        assertEquals(2, widgets.getViewFor(id).findViewById<ViewFlipper>(R.id.accounts_flipper)!!.childCount)
    }

}
