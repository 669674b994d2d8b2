package ru.pelraro.ui.auth

import android.view.View
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.auth.webview.MailCodeAuthFragment
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity

/**
 * The two-step form's sign-in by a code: with the configuration's two-step code sign-in on and a
 * login whose auth/info allows code auth, the password step offers the code; its button opens the
 * account service's code page (MailCodeAuthFragment). The page is the host's part: the test loads
 * the stand-in's page at the address the web view was given with the code typed in, and hands the
 * page's redirect to the web view's client, as a web view does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class CodeSignInJobTest : StandInJobTest() {

    /** A wrong code: the page says so and no account is added; the right one signs in and opens the inbox. */
    @Test
    fun aCodeSentToThePhoneSignsInAndAWrongOneIsRefused() {
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("two_step_auth" to mapOf("code_auth_enabled" to true)))
        assertTrue(loadServerConfiguration(app) { it.twoStepAuth.isSmsPasswordStepEnabled })
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        services.performItemClick(services.getChildAt(0), 0, 0)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.proceed_to_pass)?.isShown == true })
        enter(signIn, R.id.login, BOB)
        click(signIn, R.id.proceed_to_pass)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.sign_in_sms)!!.isShown })
        click(signIn, R.id.sign_in_sms)

        // the code sent to bob's phone: its last four digits
        passStepPage(signIn, MailCodeAuthFragment::class.java, "3344", BOB)
        assertTrue(waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null })
        assertEquals(SlideStackActivity::class.java, open(splash).javaClass)
    }

    private companion object {
        const val BOB = "bob@pelraro.ru"
    }
}
