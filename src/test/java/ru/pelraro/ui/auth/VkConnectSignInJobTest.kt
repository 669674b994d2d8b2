package ru.pelraro.ui.auth

import android.accounts.AccountManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView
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
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment

/**
 * VK Connect from the start's sign-in screen: with the configuration's Leeloo design, two-step
 * sign-in and VK Connect sign-in on, the mail form is the Leeloo form with its VK button; the button
 * asks the sign-in screen for VK Connect, whose VKConnectSignInDelegate opens the VK sign-in sheet.
 * The sheet (the SDK's stand-in) says no VK user is signed in; closed, it leaves the form's own sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAccountAuthenticatorHost::class])
class VkConnectSignInJobTest : StandInJobTest() {

    @Test
    fun theVkButtonOpensTheVkSheetWhichOffersNoUser() {
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("two_step_auth" to mapOf("enabled" to true)))
        MailStubHost.configure(server, "10457", "leeloo_design", mapOf("accounts_chooser_cycle_enabled" to true))
        MailStubHost.configure(server, "10457", "social_login",
            mapOf("vkconnect_signup_enabled" to true, "vkconnect_login_enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.socialLoginConfig.isVkEnabled && it.leelooDesign.isEnabled })

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = open(splash) as MailRuLoginActivity
        val services = signIn.window.decorView.findViewById<ListView>(R.id.service_chooser_list)!!
        services.performItemClick(services.getChildAt(0), 0, 0)
        val vk = { signIn.window.decorView.findViewById<View>(R.id.vkconnect_button) }
        assertTrue(waitFor { vk()?.isShown == true })
        assertTrue(signIn.supportFragmentManager.fragments.any { it is LeelooUniversalLoginScreenFragment })

        vk()!!.performClick()
        var sheet: VkFastLoginBottomSheetFragment? = null
        assertTrue(waitFor {
            sheet = signIn.supportFragmentManager.findFragmentByTag("vkc") as? VkFastLoginBottomSheetFragment
            sheet?.view != null
        })
        val said = (sheet!!.view as VkFastLoginView).getChildAt(0) as TextView
        assertEquals(VkFastLoginView.NO_USER, said.text.toString())

        sheet!!.dismiss()
        assertTrue(waitFor { signIn.supportFragmentManager.findFragmentByTag("vkc") == null })
        assertTrue(signIn.window.decorView.findViewById<View>(R.id.proceed_to_pass)!!.isShown)
        assertTrue(vk()!!.isShown)
        assertFalse(signIn.isFinishing)
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.my.mail").size)
    }
}
