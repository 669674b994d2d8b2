package ru.pelraro.ui.fragments.settings.information

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.openRow
import ru.pelraro.host.started
import ru.pelraro.host.idle
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AcknowledgementsActivity
import ru.pelraro.ui.registration.RegShareEmailActivity
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.ui.webview.help.HelpAuthorizedActivity
import ru.pelraro.ui.webview.help.HelpNonAuthorizedActivity

/**
 * The information screens: the accounts drawer's information row opens the information settings,
 * whose rows open About (the app's version) and help (the help page in the authorized web view)
 * and whose share by email hands the invitation to the apps that send text;
 * the acknowledgements and the help screens, which no screen of the program opens, from intents
 * to their manifest entries.
 */
@RunWith(RobolectricTestRunner::class)
class InformationScreensJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun theDrawersInformationOpensAboutAndTheSignedInHelpPage() {
        val information = openFromDrawer(app.getString(R.string.option_information))
        assertEquals(InformationSettingsActivity::class.java, information.javaClass)
        assertTrue(waitFor { find(information.window.decorView, app.getString(R.string.mapp_set_other_about)) != null })

        val about = openRow(information, app.getString(R.string.mapp_set_other_about)) as AboutActivity
        // The expected text is the version name of the app's own package, so the About screen
        // passes whatever version the build carries.
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertTrue(waitFor { texts(about.window.decorView).contains(version) })

        val help = openRow(information, app.getString(R.string.mapp_help)) as AuthorizedWebViewActivity
        val helpUrl = app.getString(R.string.help_link)
        // Only the prefix is compared, so anything the screen appends to the help link, such as a
        // query, still passes.
        assertTrue(waitFor { shadowOf(help.webView).lastLoadedUrl?.startsWith(helpUrl) == true })
    }

    @Test
    fun shareToFriendsByEmailHandsTheInvitationToASendingApp() {
        val information = openFromDrawer(app.getString(R.string.option_information))
        // The button is looked up by id only after the wait, so the non-null assertion after it
        // cannot fail on a slow layout.
        assertTrue(waitFor { information.findViewById<View>(R.id.share_email) != null })
        information.findViewById<View>(R.id.share_email)!!.performClick()

        // the share screen offers the invitation's text to the apps that send text, and closes
        val share = started(information)
        assertEquals(RegShareEmailActivity::class.java, share.javaClass)
        // The share screen's own next started activity is the chooser it launched, not the send
        // intent itself.
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT, so text and action are checked
        // on that inner intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(app.getString(R.string.extra_email_sharing_template), send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(app.getString(R.string.tell_friends), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        assertTrue(share.isFinishing)
    }

    @Test
    fun acknowledgementsListTheLicences() {
        val acknowledgements = Robolectric.buildActivity(AcknowledgementsActivity::class.java).setup().get()
        val list = acknowledgements.findViewById<RecyclerView>(R.id.acknowledgements_list)!!
        // A RecyclerView binds no rows until it is measured and laid out; without these two calls
        // the gathered texts would be empty.
        list.measure(0, 0)
        // A tall fixed box lets many rows bind, and any row falling outside it would be missing
        // from the texts.
        list.layout(0, 0, 1000, 4000)
        val shown = texts(list)
        // The failure message prints every gathered text, so a missing key shows next to what was
        // actually rendered.
        assertTrue(shown.toString(), shown.containsAll(app.resources.getStringArray(R.array.acknowledgements_keys).toList()))
    }

    @Test
    fun theHelpScreensLoadTheirPageAndTheAdsChoiceComesBack() {
        for (type in listOf(HelpAuthorizedActivity::class.java, HelpNonAuthorizedActivity::class.java)) {
            val url = "http://${server.host}/help"
            val help = Robolectric.buildActivity(type, Intent(app, type).putExtra("extra_url", url).putExtra("account_login", LOGIN)).setup().get()
            assertTrue(waitFor { shadowOf(help.webView).lastLoadedUrl?.startsWith(url) == true })

            // the page's event (its JS interface) with the ads choice is the screen's result
            val events = shadowOf(help.webView).getJavascriptInterface("MailRuWebviewInterface")
            // The interface object comes back untyped, so its event method is found and called by
            // reflection with the event name and a JSON payload.
            events.javaClass.getMethod("event", String::class.java, String::class.java).invoke(events, "SEND_ME_ADS_TOGGLED", "{\"value\": true}")
            idle(500)
            assertEquals(Activity.RESULT_OK, shadowOf(help).resultCode)
            // The default is false, so only an extra actually set to true passes.
            assertTrue(shadowOf(help).resultIntent.getBooleanExtra("send_me_ads", false))
        }
    }

    /** Opens the accounts drawer of the mailbox and taps its row; answers the screen the row starts. */
    private fun openFromDrawer(label: String): Activity {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        mailbox.showAccountsDrawer()
        idle(500)
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(R.id.account_settings_list)!!
        // Drawer rows are matched by their item's toString, and their labels may arrive late, so
        // the wait covers the adapter being filled.
        assertTrue(waitFor { (0 until list.adapter.count).any { list.adapter.getItem(it)?.toString() == label } })
        // If two rows share the label, the first one is taken.
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it)?.toString() == label }
        // A null convertView makes the adapter build a fresh row view, which is then clicked as
        // the list's own click would do it.
        list.performItemClick(list.adapter.getView(row, null, list), row, 0)
        return started(mailbox)
    }

    private companion object {
        /**
         * Both values go to the base class constructor to sign the test account in.
         */
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
