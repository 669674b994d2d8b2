package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import com.my.mail.R
import com.vk.auth.main.AuthLib
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.registration.ui.RegistrationConfirmActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.registration.MailRuRegistrationActivity

/**
 * VK Connect from the start's sign-in screen: with the configuration's Leeloo design, two-step
 * sign-in and VK Connect sign-in on, the mail form's VK button opens the VK sign-in sheet, which
 * lists the VK users signed in on the device (the SDK's stand-in). A VK user whose mailbox the
 * server knows signs in to it (AUTHENTICATE_VKCONNECT, the VK token exchanged for the mailbox's
 * session); a VK user with none gets the bind screen, whose registration (the signup token the VK
 * token gives) opens the registration form and its confirmation by the VK token; either way the
 * mailbox is kept and its inbox opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class VkConnectSignInJobTest : StandInJobTest() {

    /**
     * A new process's VK SDK holds no sign-in callbacks of earlier tests' screens, which Robolectric
     * keeps (the SDK's statics) with those screens started.
     */
    @Before
    fun dropEarlierScreensVkCallbacks() {
        AuthLib.forEachCallback { AuthLib.removeAuthCallback(it) }
    }

    @Test
    fun aKnownVkUserSignsInToItsMailboxWhoseInboxOpens() {
        val (splash, signIn) = vkSignIn("Bob Petrov")
        passTutorial(signIn)
        assertTrue(waitFor { signIn.isFinishing })
        inboxOpens(splash, BOB)
    }

    @Test
    fun aNewVkUserRegistersAMailboxWhoseInboxOpens() {
        val (splash, signIn) = vkSignIn("Nina Orlova")
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.register)?.isShown == true })
        click(signIn, R.id.register)

        val (form, formIntent) = next(signIn, MailRuRegistrationActivity::class.java)
        enter(form, R.id.first_name, "Nina")
        enter(form, R.id.last_name, "Orlova")
        form.findViewById<RadioButton>(R.id.female)!!.isChecked = true
        enter(form, R.id.password, "Bright-Hill-84")
        // an empty login is refused on its field
        click(form, R.id.reg_next)
        assertTrue(form.findViewById<View>(R.id.login_view)!!.isActivated)
        assertTrue(texts(form).contains(app.getString(R.string.reg_error_login_empty)))
        enter(form, R.id.login, "nina.orlova")
        click(form, R.id.reg_next)

        // the VK token confirms it: no phone is asked
        val (confirm, confirmIntent) = next(form, RegistrationConfirmActivity::class.java)
        assertTrue(waitFor { confirm.isFinishing })
        assertEquals("vk-token-nina", AccountManager.get(app).getPassword(Account(NINA, "com.my.mail")))
        shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).resultCode, shadowOf(confirm).resultIntent)
        assertTrue(form.isFinishing)
        shadowOf(signIn).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(signIn.isFinishing)
        inboxOpens(splash, NINA)
    }

    /** The start and its sign-in screen, whose VK button is tapped and, on the VK sheet, the user's row. */
    private fun vkSignIn(user: String): Pair<Activity, MailRuLoginActivity> {
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("two_step_auth" to mapOf("enabled" to true)))
        MailStubHost.configure(server, "10457", "leeloo_design", mapOf("accounts_chooser_cycle_enabled" to true))
        MailStubHost.configure(server, "10457", "social_login",
            mapOf("vkconnect_signup_enabled" to true, "vkconnect_login_enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.socialLoginConfig.isVkEnabled && it.leelooDesign.isEnabled })

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        services.performItemClick(services.getChildAt(0), 0, 0)
        assertTrue(waitFor { signIn.window.decorView.findViewById<View>(R.id.vkconnect_button)?.isShown == true })
        click(signIn, R.id.vkconnect_button)
        var sheet: VkFastLoginBottomSheetFragment? = null
        assertTrue(waitFor {
            sheet = signIn.supportFragmentManager.findFragmentByTag("vkc") as? VkFastLoginBottomSheetFragment
            sheet?.view != null
        })
        find(sheet!!.view, user)!!.performClick()
        return splash to signIn
    }

    private fun inboxOpens(splash: Activity, login: String) {
        assertEquals(listOf(login), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        assertEquals("VK_CONNECT", AccountManager.get(app).getUserData(Account(login, "com.my.mail"), "type"))
        assertEquals(login, CommonDataManager.from(app).getCurrentLogin())
        assertTrue(waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null })
        assertEquals(SlideStackActivity::class.java, open(splash).javaClass)
    }

    /** The activity that [from] starts for a result (the manifest's for its action), and its intent. */
    private fun <T : Activity> next(from: Activity, expected: Class<T>): Pair<Activity, Intent> {
        var next: Intent? = null
        assertTrue(waitFor {
            next = shadowOf(from).nextStartedActivityForResult?.intent
            next != null && app.packageManager.resolveActivity(next!!, 0)?.activityInfo?.name == expected.name
        })
        return Robolectric.buildActivity(expected, Intent(next)).setup().get() to next!!
    }

    private companion object {
        const val BOB = "bob@pelraro.ru"
        const val NINA = "nina.orlova@pelraro.ru"
    }
}
