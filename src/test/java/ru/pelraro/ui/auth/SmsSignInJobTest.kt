package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.view.View
import android.widget.ListView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.host.StandInJobTest
import ru.pelraro.host.ShadowAccountAuthenticatorHost
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * The sign-in by SMS code from the start's sign-in screen: the chooser's my.com service opens the
 * phone form (SmsLoginFragment), whose code request the sign-in worker runs through the SMS
 * strategy (the stand-in's code request for the phone of an account whose auth type is sms); the
 * form then asks for the code, which it sends once it has the announced length. A code good for
 * several accounts of the phone shows the my.com account picker (MycomAccountPicker).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class SmsSignInJobTest : StandInJobTest() {

    /** A wrong code: the form's error and no account; the right one signs dana in and opens her inbox. */
    @Test
    fun aCodeSentToThePhoneSignsInAndAWrongOneIsRefused() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = codeStep(splash, "+7 999 000-55-66")
        fun shown(id: Int) = signIn.window.decorView.findViewById<View>(id)?.isShown == true
        assertFalse(shown(R.id.request_code))

        enter(signIn, R.id.password, "0000")
        assertTrue(waitFor { shown(R.id.error_text) })
        assertEquals(app.getString(R.string.sms_auth_invalid_code), text(signIn, R.id.error_text))
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)

        // the code sent to dana's phone: its last four digits
        enter(signIn, R.id.password, "5566")
        passTutorial(signIn)
        assertTrue(waitFor { signIn.isFinishing })
        assertEquals(listOf(DANA), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        assertEquals("SMS", AccountManager.get(app).getUserData(Account(DANA, "com.my.mail"), "type"))
        assertEquals(DANA, CommonDataManager.from(app).getCurrentLogin())
        assertTrue(waitFor { CommonDataManager.from(app).getMailCache().foldersCache.getById(0) != null })
        assertEquals(SlideStackActivity::class.java, open(splash).javaClass)
    }

    /** A code good for two accounts of the phone: the picker lists both, and the one tapped signs in. */
    @Test
    fun theAccountPickedOfThePhonesSignsInWithTheCode() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = codeStep(splash, "+7 999 000-99-00")
        enter(signIn, R.id.password, "9900")
        var list: ListView? = null
        assertTrue(waitFor { list = signIn.window.decorView.findViewById(R.id.google_accounts_list); list?.isShown == true })
        val picker = list!!
        assertEquals(listOf(FEDOR, GALINA), (0 until picker.adapter.count).map { picker.adapter.getItem(it) })

        picker.performItemClick(picker.getChildAt(1), 1, 0)
        passTutorial(signIn)
        assertTrue(waitFor { signIn.isFinishing })
        assertEquals(listOf(GALINA), AccountManager.get(app).getAccountsByType("com.my.mail").map { it.name })
        assertEquals("SMS", AccountManager.get(app).getUserData(Account(GALINA, "com.my.mail"), "type"))
        assertEquals(GALINA, CommonDataManager.from(app).getCurrentLogin())
    }

    /** The sign-in screen that the start opens: its my.com service's phone form, a code asked for [phone]. */
    private fun codeStep(splash: SplashScreenActivity, phone: String): MailRuLoginActivity {
        val signIn = open(splash) as MailRuLoginActivity
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        val position = (0 until services.adapter.count).first { services.adapter.getItem(it) == "my.com" }
        services.performItemClick(services.getChildAt(position), position, 0)
        fun shown(id: Int) = signIn.window.decorView.findViewById<View>(id)?.isShown == true
        assertTrue(waitFor { shown(R.id.request_code) })
        assertFalse(shown(R.id.password))
        enter(signIn, R.id.phone, phone)
        click(signIn, R.id.request_code)
        assertTrue(waitFor { shown(R.id.password) })
        return signIn
    }

    private companion object {
        const val DANA = "dana@my.com"
        const val FEDOR = "fedor@my.com"
        const val GALINA = "galina@my.com"
    }
}
