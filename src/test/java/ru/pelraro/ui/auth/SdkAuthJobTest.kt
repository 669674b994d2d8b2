package ru.pelraro.ui.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost

/**
 * Another app of the mail service signs in with the mail account: it starts the manifest's OAuth
 * login action for a result, with its client's parameters, and gets an OAuth code of the signed-in
 * account, which the stand-in redeems as that account.
 */
@RunWith(RobolectricTestRunner::class)
class SdkAuthJobTest : SignedInJobTest(ALICE, "Sunny-Lake-51") {

    @Before
    fun turnOAuthOn() {
        // the app's authenticator is available while the configuration turns OAuth on
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("oauth_enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.isOAuthEnabled })
    }

    @Test
    fun theCallingAppGetsACodeOfTheSignedInAccount() {
        val screen = signInFromTheApp()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val code = shadowOf(screen).resultIntent.getStringExtra("code")!!
        assertEquals(ALICE, redeem(code).getString("email"))
    }

    /** With no account on the device, the screen offers the sign-in page first (the SDK's web dialog). */
    @Test
    fun withNoAccountTheScreenOffersSignInAndGivesNoCode() {
        AccountManager.get(app).removeAccountExplicitly(Account(ALICE, "com.my.mail"))
        val screen = signInFromTheApp()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertNull(shadowOf(screen).resultIntent?.getStringExtra("code"))
    }

    /** SdkAuthActivity started for a result by the mail service's cloud app, as its SDK starts it; once it ends. */
    private fun signInFromTheApp(): Activity {
        val intent = Intent("ru.pelraro.auth.sdk.OAUTH_LOGIN_V2").setPackage(app.packageName)
            .putExtra("client_id", "cloud-app").putExtra("redirect_uri", "cloud://oauth").putExtra("scope", "userinfo")
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(SdkAuthActivity::class.java.name, name)
        val controller = Robolectric.buildActivity(SdkAuthActivity::class.java, intent)
        shadowOf(controller.get()).setCallingActivity(ComponentName("ru.pelraro.cloud", "ru.pelraro.cloud.MainActivity"))
        val screen = controller.setup().get()
        assertTrue(waitFor { screen.isFinishing })
        return screen
    }

    /** The stand-in's answer to the code, as the client's server redeems it. */
    private fun redeem(code: String): JSONObject {
        val request = Request.Builder().url("http://${server.host}/api/v1/oauth/agent")
            .post(FormBody.Builder().add("token", "cloud://oauth?code=$code").build()).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body()!!.string()) }
    }

    private companion object {
        const val ALICE = "alice@pelraro.ru"
    }
}
