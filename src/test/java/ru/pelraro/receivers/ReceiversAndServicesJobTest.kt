package ru.pelraro.receivers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import com.my.mail.R
import com.vk.superapp.browser.internal.ui.shortcats.ShortcutSuccessReceiver
import com.vk.utils.time.ServerClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowLog
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.service.profilesharing.IProfileSharingService
import ru.pelraro.mailapp.service.profilesharing.ProfileSharingService
import ru.pelraro.search.portalwidget.widget.PortalWidgetProvider
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.util.analytics.NetworkAnalyticsService
import ru.pelraro.util.push.PushUrlReceiver

/**
 * The receivers and services of the manifest, each started as the system starts it (its intent,
 * a pending intent the program handed out, or a binding) with alice signed in against the mail
 * server stand-in, and each with its effect.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiversAndServicesJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    /** A tapped push's address goes through the navigator: a mailto address opens the write screen. */
    @Test
    fun aPushUrlOpensItsScreen() {
        app.sendBroadcast(Intent(app, PushUrlReceiver::class.java).setAction(app.getString(R.string.action_open_push_url))
            .putExtra(PushUrlReceiver.EXTRA_PUSH_URL, "mailto:bob@pelraro.ru"))
        var opened: Intent? = null
        assertTrue(waitFor { opened = shadowOf(app).nextStartedActivity; opened != null })
        assertEquals(SharingActivity::class.java.name, opened!!.component!!.className)
        assertEquals(Intent.ACTION_SENDTO, opened!!.action)
        assertEquals("mailto:bob@pelraro.ru", opened!!.dataString)
    }

    /**
     * With the clicker on, a push's address that the clicker's pattern matches but that carries no
     * target (`url`) is opened as it is, in a custom tab.
     */
    @Test
    fun aClickerLinkWithoutATargetOpensAsItIs() {
        offerCustomTabs()
        MailStubHost.configure(server, "10457", "clicker_config", mapOf("enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.clickerSettings.isEnabled })
        val link = "https://click.example/redir"
        app.sendBroadcast(Intent(app, PushUrlReceiver::class.java).setAction(app.getString(R.string.action_open_push_url))
            .putExtra(PushUrlReceiver.EXTRA_PUSH_URL, link))
        var opened: Intent? = null
        assertTrue(waitFor { opened = shadowOf(app).nextStartedActivity; opened != null })
        assertEquals(link, opened!!.dataString)
    }

    /**
     * A push's web address opens in a custom tab (the device's browser offers them); the browser
     * sends the tab's copy item with the page's address, and the receiver puts it on the clipboard.
     */
    @Test
    fun aPushsPageOpensInACustomTabWhoseCopyItemCopiesItsAddress() {
        offerCustomTabs()

        val page = "https://example.org/page"
        app.sendBroadcast(Intent(app, PushUrlReceiver::class.java).setAction(app.getString(R.string.action_open_push_url))
            .putExtra(PushUrlReceiver.EXTRA_PUSH_URL, page))
        var tab: Intent? = null
        assertTrue(waitFor { tab = shadowOf(app).nextStartedActivity; tab != null })
        assertEquals("org.example.browser", tab!!.`package`)
        assertEquals(page, tab!!.dataString)
        val items = tab!!.getParcelableArrayListExtra<Bundle>(CustomTabsIntent.EXTRA_MENU_ITEMS)!!
        val copy = items.single { it.getString(CustomTabsIntent.KEY_MENU_ITEM_TITLE) == app.getString(ru.pelraro.webcomponent.R.string.a) }
        copy.getParcelable<PendingIntent>(CustomTabsIntent.KEY_PENDING_INTENT)!!.send(app, 0, Intent().setData(Uri.parse(page)))
        idle(200)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(page, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** A network that comes back syncs the server clock: the time server's (the stand-in's, an hour ahead). */
    @Test
    fun aNetworkThatComesBackSyncsTheServerClock() {
        ServerClock.timeUrl = "http://${server.host}/method/utils.getServerTime"
        server.passTime(3600)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(waitFor { ServerClock.currentServerTimeMillis() - System.currentTimeMillis() in 3_590_000L..3_610_000L })
    }

    /** The launcher tells the browser that a mini-app's shortcut was pinned: the browser logs it. */
    @Test
    fun aPinnedShortcutIsLogged() {
        app.sendBroadcast(Intent(app, ShortcutSuccessReceiver::class.java))
        idle(200)
        assertTrue(ShadowLog.getLogsForTag("WebLogger").any { it.msg.contains("shortcut pinned") })
    }

    /** The widget's letter to myself opens the write screen addressed to the account. */
    @Test
    fun theWidgetsLetterToMyselfOpensTheWriteScreen() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(PortalWidgetProvider::class.java, R.layout.portal_widget)
        idle(2000)
        widgets.getViewFor(id).findViewById<View>(R.id.widget_letter_to_myself)!!.performClick()
        var opened: Intent? = null
        assertTrue(waitFor { opened = shadowOf(app).nextStartedActivity; opened != null })
        assertEquals(SharingActivity::class.java.name, opened!!.component!!.className)
        assertEquals(listOf(LOGIN), opened!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    /**
     * The network analytics service as the set-up starts it ("init": it listens to the connection
     * class sources) and as its alarm sends "send_stats": the samples go to the analytics events.
     */
    @Test
    fun theNetworkAnalyticsServiceSendsItsSamples() {
        val start = Intent(app, NetworkAnalyticsService::class.java).setAction("init")
        val service = Robolectric.buildService(NetworkAnalyticsService::class.java, start).create().startCommand(0, 1)
        service.withIntent(Intent(app, NetworkAnalyticsService::class.java).setAction("com.my.mail.send_stats")).startCommand(0, 2)
        assertTrue(waitFor {
            ShadowLog.getLogsForTag("LogEventLogger").any { it.msg.contains("Name:Connection_Sampling_Event") && it.msg.contains("composite_sample_good=0") }
        })
        service.destroy()
    }

    /**
     * Another app binds the profile sharing service: one the app's friendly apps do not list gets
     * nothing.
     */
    @Test
    fun anotherAppBindingForTheProfilesGetsNothingUnlessListed() {
        val friend = "org.example.friend"
        val signature = Signature(byteArrayOf(1, 2, 3, 4))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = friend; signatures = arrayOf(signature) })
        ShadowBinder.setCallingUid(4242)
        shadowOf(app.packageManager).setNameForUid(4242, friend)
        val service = Robolectric.buildService(ProfileSharingService::class.java).create().get()
        val profiles = IProfileSharingService.Stub.asInterface(service.onBind(Intent()))
        assertEquals(emptyList<Any>(), profiles.getProfiles())
    }

    /** The device's browser, which offers custom tabs. */
    private fun offerCustomTabs() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        val packages = shadowOf(app.packageManager)
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        val tabs = ComponentName("org.example.browser", "org.example.browser.Tabs")
        packages.addServiceIfNotPresent(tabs)
        packages.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
    }

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
    }
}
