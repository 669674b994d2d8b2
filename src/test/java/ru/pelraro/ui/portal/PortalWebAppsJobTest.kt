package ru.pelraro.ui.portal

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.chooseApps
import ru.pelraro.host.enterPortal
import ru.pelraro.host.rows
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment
import ru.pelraro.portal.kit.CalendarNavigator
import ru.pelraro.ui.calendar.CalendarActivity
import ru.pelraro.ui.calendar.CalendarJsBridge
import ru.pelraro.ui.moretab.MoreTabFragment

/**
 * The portal's other apps against the mail server stand-in: the calendar, chosen in the apps
 * chooser, opens from the bar as a web app on the configuration's calendar page, as the calendar
 * screen does; the more tab opens from the bar and its calls item opens the stand-in's calls page;
 * a portal web link opens its page in the portal's web screen.
 */
@RunWith(RobolectricTestRunner::class)
class PortalWebAppsJobTest : SignedInJobTest(LOGIN, PASSWORD, { it.callsConfig.isEnabled }) {

    @Test
    fun calendarAndWebLinksOpenFromThePortal() {
        val portalIntent = enterPortal(app)
        val portal = Robolectric.buildActivity(MailPortalActivity::class.java, portalIntent).setup().get()
        assertTrue(waitFor { portal.findViewById<View>(R.id.app_content_container) != null })

        // The calendar is chosen in the apps chooser and opens from the bar on its page.
        val bar = portal.findViewById<RecyclerView>(R.id.recycler)!!
        val calendar = app.getString(R.string.calendar)
        val more = app.getString(R.string.more)
        chooseApps(portal, calendar, more)
        waitFor { rows(bar).any { texts(it).contains(calendar) } }
        rows(bar).single { texts(it).contains(calendar) }.performClick()
        var page: WebView? = null
        assertTrue(waitFor {
            page = portal.supportFragmentManager.fragments.filterIsInstance<BaseWebAuthFragment>().firstOrNull()?.webView
            page != null && shadowOf(page).lastLoadedUrl != null
        })
        val calendarUrl = ConfigurationRepository.from(app).configuration.calendarTodoConfig.calendarUrl
        assertTrue(shadowOf(page).lastLoadedUrl.startsWith(calendarUrl))

        // The calendar screen (the new letter popup's event) opens on the same page.
        CalendarNavigator.open(portal)
        val calendarIntent = shadowOf(portal).nextStartedActivity
        val calendarScreen = Robolectric.buildActivity(CalendarActivity::class.java, calendarIntent).setup().get()
        assertTrue(waitFor { shadowOf(calendarScreen.webView).lastLoadedUrl?.startsWith(calendarUrl) == true })
        // The page's JS bridge call (its route) is parsed and answered: the screen selects the route's tab.
        val bridge = shadowOf(calendarScreen.webView).getJavascriptInterface("CalendarJsBridge") as CalendarJsBridge
        bridge.onRouteChange("tasks", null, false, false)
        assertTrue(waitFor { calendarScreen.findViewById<View>(R.id.tasks)!!.isSelected })

        // The more tab opens from the bar and lists calls, which the server's configuration turns
        // on; its calls item opens the calls screen on the calls service's page (the stand-in's).
        rows(bar).single { texts(it).contains(more) }.performClick()
        val callsTitle = app.getString(R.string.calls_title)
        fun moreItems(): List<View> = portal.supportFragmentManager.fragments.filterIsInstance<MoreTabFragment>()
            .filter { it.isVisible }.flatMap { rows(it.requireView().findViewById<RecyclerView>(R.id.recycler)!!) }
        assertTrue(waitFor { moreItems().any { texts(it).contains(callsTitle) } })
        moreItems().single { texts(it).contains(callsTitle) }.performClick()
        val callsIntent = shadowOf(portal).nextStartedActivity
        assertEquals(CallsActivity::class.java.name, callsIntent.component!!.className)
        val calls = Robolectric.buildActivity(CallsActivity::class.java, callsIntent).setup().get()
        assertTrue(waitFor { shadowOf(calls.webView).lastLoadedUrl?.startsWith("http://${server.host}") == true })

        // A portal web link for the calendar app opens its page (the stand-in's) in the web screen.
        val pageUrl = "http://${server.host}"
        val link = Intent(portalIntent).putExtra("app_deeplink_extra", "portal://WebView?appId=Calendar&url=$pageUrl")
        Robolectric.buildActivity(MailPortalActivity::class.java, link).setup()
        val webIntent = shadowOf(app).nextStartedActivity
        assertEquals(BaseWebAuthActivity::class.java.name, webIntent.component!!.className)
        val web = Robolectric.buildActivity(BaseWebAuthActivity::class.java, webIntent).setup().get()
        assertTrue(waitFor { web.supportFragmentManager.fragments.filterIsInstance<BaseWebAuthFragment>().isNotEmpty() })
        val webPage = web.supportFragmentManager.fragments.filterIsInstance<BaseWebAuthFragment>().single().webView
        assertTrue(shadowOf(webPage).lastLoadedUrl.startsWith(pageUrl))
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
