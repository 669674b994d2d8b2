package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.google.android.material.textfield.TextInputLayout
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.pelraro.auth.AccountManagerPickerActivity
import ru.pelraro.auth.webview.MailSecondStepFragment
import ru.pelraro.host.stopSignedIn
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.stub.server.MailStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.welcome.IconType
import ru.pelraro.ui.auth.welcome.MailRuWelcomeLoginFragment
import ru.pelraro.ui.fragments.ContactsPermissionFragment
import ru.pelraro.ui.fragments.ExternalStoragePermissionFragment

/**
 * Sign-in from a start with no account: the splash asks the account manager to add one, the host
 * runs the app's authenticator (ShadowAccountAuthenticatorHost), which names the sign-in screen;
 * there the mail service, the login (its step) and the password (its step) sign in against the
 * stand-in, and the splash then opens the account's mailbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class SignInJobTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: MailStubServer
    private var serverStopped = false

    @Before
    fun startServer() {
        server = MailStubHost.start(app)
    }

    @After
    fun stopServer() {
        if (!serverStopped) stopSignedIn(app, server)
    }

    @Test
    fun loginAndPasswordSignInAndTheMailboxOpensOnTheInbox() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = passwordStep(splash, ALICE)
        assertEquals(ALICE, text(signIn, R.id.user_email))
        enter(signIn, R.id.password, "Sunny-Lake-51")
        click(signIn, R.id.sign_in)

        // the tutorial follows: its steps (storage, contacts, the welcome with the account) passed
        val tutorial = tutorial(signIn)
        assertTrue(tutorial.supportFragmentManager.fragments.any { it is ExternalStoragePermissionFragment })
        assertEquals(app.getString(R.string.permission_activity_title), tutorial.supportActionBar!!.title.toString())
        click(tutorial, R.id.button_skip)
        assertTrue(waitFor { tutorial.supportFragmentManager.fragments.any { it is ContactsPermissionFragment } })
        click(tutorial, R.id.button_skip)
        assertTrue(waitFor { tutorial.window.decorView.findViewById<View>(R.id.welcome_account)?.isShown == true })
        assertEquals(ALICE, text(tutorial, R.id.welcome_account))
        assertTrue(tutorial.window.decorView.findViewById<View>(R.id.welcome_create_account_container)!!.isShown)
        click(tutorial, R.id.welcome_done)
        assertTrue(tutorial.isFinishing)
        shadowOf(signIn).receiveResult(tutorial.intent, shadowOf(tutorial).resultCode, null)

        assertTrue(waitFor { signIn.isFinishing })
        val manager = AccountManager.get(app)
        assertEquals(listOf(ALICE), manager.getAccountsByType("com.my.mail").map { it.name })
        val account = Account(ALICE, "com.my.mail")
        assertEquals("DEFAULT", manager.getUserData(account, "type"))
        assertNotNull(manager.peekAuthToken(account, "ru.pelraro.oauth2.access"))
        assertEquals(ALICE, CommonDataManager.from(app).getCurrentLogin())
        val mailbox = open(splash)
        assertEquals(SlideStackActivity::class.java, mailbox.javaClass)
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
    }

    @Test
    fun aWrongPasswordShowsTheScreensErrorAndAddsNoAccount() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = passwordStep(splash, ALICE)
        enter(signIn, R.id.password, "Wrong-Pass-1")
        click(signIn, R.id.sign_in)

        val error = signIn.window.decorView.findViewById<TextInputLayout>(R.id.error_password_input)!!
        assertTrue(waitFor { error.error != null })
        assertEquals(app.getString(R.string.auth_server_login_error, ALICE), error.error.toString())
        assertFalse(signIn.isFinishing)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }

    /** After a wrong password, the keyboard's Done signs in again with the right one. */
    @Test
    fun theKeyboardsDoneSignsInAgainAfterAWrongPassword() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = passwordStep(splash, ALICE)
        val password = signIn.window.decorView.findViewById<EditText>(R.id.password)!!
        password.setText("Wrong-Pass-1")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val error = signIn.window.decorView.findViewById<TextInputLayout>(R.id.error_password_input)!!
        assertTrue(waitFor { error.error != null })

        password.setText("Sunny-Lake-51")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        tutorial(signIn)
    }

    /** A login with a second factor: its password opens the factor's page, which refuses a wrong code and signs in with the right one. */
    @Test
    fun aSecondFactorsPageFollowsThePasswordAndSignsIn() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = passwordStep(splash, ERIN)
        enter(signIn, R.id.password, "erin-pass-33")
        click(signIn, R.id.sign_in)

        // the code sent to erin's phone: its last four digits
        passStepPage(signIn, MailSecondStepFragment::class.java, "7788", ERIN)
    }

    /**
     * The screen's own checks refuse an empty password and an empty login before anything is sent:
     * with the stand-in stopped, a request would end in a network error, not in these messages.
     */
    @Test
    fun anEmptyLoginOrPasswordIsRefusedByTheScreen() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = passwordStep(splash, ALICE)
        server.stop()
        serverStopped = true

        click(signIn, R.id.sign_in)
        idle(500)
        assertEquals(app.getString(R.string.auth_invalid_login), ShadowToast.getTextOfLatestToast())

        // back to the login step, the login cleared
        signIn.onBackPressed()
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.two_step_login_layout)!!.isShown })
        enter(signIn, R.id.login, "")
        click(signIn, R.id.proceed_to_pass)
        idle(500)
        val loginError = signIn.window.decorView.findViewById<TextInputLayout>(R.id.error_login_input)!!
        assertEquals(app.getString(R.string.error_sms_email_invalid), loginError.error?.toString())
        assertTrue(signIn.window.decorView.findViewById<View>(R.id.two_step_login_layout)!!.isShown)
        assertFalse(signIn.isFinishing)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }

    /**
     * The sign-in suggestion: with the configuration's account manager suggestion on, a mailbox the
     * device already holds (another app's account) is offered on the sign-in screen; its sign-in
     * picks it (AccountManagerPickerActivity) and opens the mail form with that login.
     */
    @Test
    fun anAccountOnTheDeviceIsSuggestedAndSignsIn() {
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("account_manager" to mapOf("enable" to true)))
        assertTrue(loadServerConfiguration(app) { it.isAmEnabled })
        AccountManager.get(app).addAccountExplicitly(Account(ALICE, "com.google"), null, null)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val suggested = signIn.window.decorView.findViewById<android.widget.TextView>(R.id.bh)
        assertTrue(waitFor { suggested?.isShown == true && suggested.text.toString() == ALICE })

        click(signIn, R.id.bb)
        val request = shadowOf(signIn).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(AccountManagerPickerActivity::class.java, request.intent).setup().get()
        assertTrue(picker.isFinishing)
        shadowOf(signIn).callOnActivityResult(request.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.proceed_to_pass)?.isShown == true })
        assertEquals(ALICE, text(signIn, R.id.login))
        click(signIn, R.id.proceed_to_pass)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.password)!!.isShown })
        enter(signIn, R.id.password, "Sunny-Lake-51")
        click(signIn, R.id.sign_in)
        passTutorial(signIn)
        assertTrue(waitFor { signIn.isFinishing })
        assertEquals(ALICE, CommonDataManager.from(app).getCurrentLogin())
    }

    /**
     * The welcome before the sign-in form: with the configuration's welcome_login_screen on, the
     * start's sign-in screen opens on the welcome, with the icon its icon_type names; its button goes
     * on to the sign-in form. With the check on, a device where an account has signed in before
     * opens on the service chooser.
     */
    @Test
    fun theWelcomeComesBeforeTheSignInFormUntilAnAccountHasSignedIn() {
        MailStubHost.configure(server, "10457", "welcome_login_screen",
            mapOf("enabled" to true, "enabled_with_check_was_login" to true, "icon_type" to "small_mobile"))
        assertTrue(loadServerConfiguration(app) { it.welcomeLoginScreen.isShowButtons })
        val signIn = open(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get())
        assertTrue((signIn as MailRuLoginActivity).supportFragmentManager.fragments.any { it is MailRuWelcomeLoginFragment })
        val icon = signIn.window.decorView.findViewById<android.widget.ImageView>(R.id.icon)!!
        assertEquals(IconType.SMALL_MOBILE.resId, shadowOf(icon.drawable).createdFromResId)
        click(signIn, R.id.start_auth)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.proceed_to_pass)?.isShown == true })

        CommonDataManager.from(app).setLoggedIn()
        val again = open(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()) as MailRuLoginActivity
        assertTrue(again.window.decorView.findViewById<View>(R.id.service_chooser_list)!!.isShown)
        assertFalse(again.supportFragmentManager.fragments.any { it is MailRuWelcomeLoginFragment })
    }

    /** The sign-in screen that the start opens, on the mail service's form. */
    private fun mailForm(splash: Activity): MailRuLoginActivity {
        val signIn = open(splash) as MailRuLoginActivity
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        services.performItemClick(services.getChildAt(0), 0, 0)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.proceed_to_pass)?.isShown == true })
        return signIn
    }

    /** The mail form's login step passed with [login]: its password step. */
    private fun passwordStep(splash: Activity, login: String): MailRuLoginActivity {
        val signIn = mailForm(splash)
        enter(signIn, R.id.login, login)
        click(signIn, R.id.proceed_to_pass)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.password)!!.isShown })
        return signIn
    }

    private companion object {
        const val ALICE = "alice@pelraro.ru"
        const val ERIN = "erin@pelraro.ru"
    }
}
