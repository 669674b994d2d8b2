package ru.pelraro.ui.auth.qr

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.settings.ChooseAccountActivity

/**
 * A web page signed in by QR code: the scanned link (the page's token) opens QrWebLoginActivity,
 * which reads the page's request from the stand-in and lets the account be chosen; the chooser
 * shows the request for confirmation, and its Yes signs the page in as that account. The mailbox
 * then shows the outcome.
 */
@RunWith(RobolectricTestRunner::class)
class QrWebLoginJobTest : SignedInJobTest(BOB, "bob-pass-22") {

    @Test
    fun aPagesRequestConfirmedSignsThePageIn() {
        val mailbox = scanAndConfirm("qr-web-5d1c")
        assertEquals(404, qrInfo("qr-web-5d1c").getInt("status"))
        assertTrue(waitFor { popupTexts(mailbox).contains(app.getString(R.string.qr_success_title)) })
    }

    /** A page that asks for another login is refused, and the mailbox shows the screen's error. */
    @Test
    fun aPageAskingForAnotherLoginIsRefused() {
        val mailbox = scanAndConfirm("qr-web-8a2e")
        assertEquals(200, qrInfo("qr-web-8a2e").getInt("status"))
        assertTrue(waitFor { popupTexts(mailbox).contains(app.getString(R.string.authenticator_error)) })
    }

    /** The page's link opened, bob chosen and the request confirmed: the screen that shows the outcome. */
    private fun scanAndConfirm(token: String): Activity {
        // the app's authenticator is available while the configuration turns OAuth on
        MailStubHost.configure(server, "10457", "auth_flow", mapOf("oauth_enabled" to true))
        assertTrue(loadServerConfiguration(app) { it.isOAuthEnabled })
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.example/qr?t=$token"))
        val qr = Robolectric.buildActivity(QrWebLoginActivity::class.java, link).setup().get()
        var request: Intent? = null
        assertTrue(waitFor {
            request = generateSequence { shadowOf(qr).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == ChooseAccountActivity::class.java.name }
            request != null
        })
        val chooser = Robolectric.buildActivity(ChooseAccountActivity::class.java, Intent(request)).setup().get()
        val accounts = chooser.findViewById<ListView>(android.R.id.list)!!
        assertEquals(BOB, (accounts.adapter.getItem(0)))
        accounts.performItemClick(accounts.getChildAt(0), 0, 0)

        // the page's request to confirm, for the chosen account
        assertTrue(waitFor { popupTexts(chooser).contains(BOB) })
        assertTrue(popupTexts(chooser).contains(app.getString(R.string.qr_confirm_title)))
        popup(chooser).dialog!!.findViewById<View>(R.id.next)!!.performClick()
        assertTrue(chooser.isFinishing)
        shadowOf(qr).receiveResult(request, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)

        var outcome: Intent? = null
        assertTrue(waitFor {
            outcome = generateSequence { shadowOf(qr).nextStartedActivity }
                .firstOrNull { it.component?.className == SlideStackActivity::class.java.name }
            outcome != null
        })
        assertTrue(qr.isFinishing)
        return Robolectric.buildActivity(SlideStackActivity::class.java, outcome).setup().get()
    }

    private fun popup(activity: Activity): DialogFragment =
        (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first()

    private fun popupTexts(activity: Activity): List<String> =
        (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .flatMap { texts(it.dialog?.window?.decorView) }

    private fun qrInfo(token: String) = MailStubHost.get(server, OkHttpClient(), "api/v1/qr/info?token=$token")

    private companion object {
        const val BOB = "bob@pelraro.ru"
    }
}
