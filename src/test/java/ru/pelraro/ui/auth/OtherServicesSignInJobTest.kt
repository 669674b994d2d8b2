package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.widget.ListView
import com.my.mail.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.pelraro.auth.webview.BaseOauth2AccessTokenFragment
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * Sign-in through another mail service from the start's sign-in screen: the service chooser's
 * service, its strategy answering the service's OAuth page, the page (the host's part: the test
 * loads the address the screen's web view was given from the stand-in, whose page signs the seed's
 * account of that service in and redirects to the app's address with a code, which the test hands
 * to the web view's client as a web view does), the code exchanged at the service's token address,
 * the refresh token signed in through the mail service (its OAuth login request and send-agent
 * request), the account kept and its mailbox opened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class OtherServicesSignInJobTest : StandInJobTest() {

    @Test
    fun googleSignsIn() = signsIn("gmail.com", "eve@gmail.com", "OAUTH")

    @Test
    fun yandexSignsIn() = signsIn("yandex.ru", "eve@yandex.ru", "YANDEX_OAUTH")

    @Test
    fun yahooSignsIn() = signsIn("yahoo.com", "eve@yahoo.com", "YAHOO_OAUTH")

    /** Microsoft's form takes the address first (MicrosoftLoginScreenFragment), then its page. */
    @Test
    fun microsoftSignsIn() = signsIn("outlook.com", "eve@outlook.com", "OUTLOOK_OAUTH") { signIn ->
        assertTrue(waitFor { signIn.window.decorView.findViewById<android.view.View>(R.id.login)?.isShown == true })
        enter(signIn, R.id.login, "eve@outlook.com")
        click(signIn, R.id.login_button)
    }

    /** A code the service refuses at its token address: the screen shows the error, no account is added. */
    @Test
    fun aRefusedCodeIsShownAsTheScreensError() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val page = servicePage(signIn, "yandex.ru")
        val client = shadowOf(page.webView).webViewClient
        client.shouldOverrideUrlLoading(page.webView, "com.my.mail:/oauth2redirect/yandex?code=spent")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.authenticator_error) })
        assertFalse(signIn.isFinishing)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }

    private fun signsIn(service: String, login: String, type: String, form: (MailRuLoginActivity) -> Unit = {}) {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val page = servicePage(signIn, service, form)
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(shadowOf(page.webView).lastLoadedUrl).build()).execute()
            .use { it.header("Location")!! }
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, redirect)
        passTutorial(signIn)

        assertTrue(waitFor { signIn.isFinishing })
        val account = Account(login, "com.my.mail")
        assertEquals(listOf(login), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        assertEquals(type, AccountManager.get(app).getUserData(account, "type"))
        assertEquals(login, CommonDataManager.from(app).getCurrentLogin())
        // the new mailbox's folders come from the stand-in; then its inbox opens
        assertTrue(waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null })
        assertEquals(SlideStackActivity::class.java, open(splash).javaClass)
    }

    /** The service chosen on the sign-in screen (and its form filled); the service's page it opens. */
    private fun servicePage(signIn: MailRuLoginActivity, service: String, form: (MailRuLoginActivity) -> Unit = {}): BaseOauth2AccessTokenFragment {
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        val position = (0 until services.adapter.count).first { services.adapter.getItem(it) == service }
        services.performItemClick(services.getChildAt(position), position, 0)
        form(signIn)
        var page: BaseOauth2AccessTokenFragment? = null
        assertTrue(waitFor {
            page = signIn.supportFragmentManager.fragments.filterIsInstance<BaseOauth2AccessTokenFragment>().firstOrNull()
            page?.webView != null && shadowOf(page!!.webView).lastLoadedUrl != null
        })
        return page!!
    }
}
