package ru.pelraro.search.portalwidget.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.stub.server.MailStubHost
import java.time.Duration

/**
 * The portal widget as the launcher places it: its provider draws the widget's views.
 */
@RunWith(RobolectricTestRunner::class)
class PortalWidgetProviderTest {

    @Test
    fun aPlacedWidgetWithoutAccountsOffersTheSignIn() {
        val app = RuntimeEnvironment.getApplication()
        MailStubHost.start(app)
        idle()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)
        idle()

        val view = widgets.getViewFor(id)
        val signIn = view.findViewById<TextView>(R.id.widget_sign_in)!!
        assertEquals(View.VISIBLE, signIn.visibility)
        assertEquals("Sign in to mail", signIn.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.widget_mail_actions)!!.visibility)
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }
}
