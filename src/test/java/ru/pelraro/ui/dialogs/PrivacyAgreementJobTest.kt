package ru.pelraro.ui.dialogs

import android.view.View
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.waitFor
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.util.LicenseAgreementManager

/**
 * The licence agreement at the mailbox's first start (SlideStackActivity's startup event): while
 * the agreement is not accepted the mailbox shows InitialPrivacyAgreementDialog over the inbox;
 * its Accept stores the acceptance and the next start does not ask again; its Cancel closes the
 * app's screens and leaves the agreement unaccepted.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyAgreementJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    @Test
    fun firstStartAsksForTheAgreementAndAcceptKeepsIt() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { agreementDialog(mailbox)?.dialog?.isShowing == true })
        assertFalse(LicenseAgreementManager.from(app).isAccepted)

        agreementDialog(mailbox)!!.requireDialog().findViewById<View>(com.my.mail.R.id.accept_btn)!!.performClick()

        assertTrue(waitFor { agreementDialog(mailbox) == null })
        assertTrue(LicenseAgreementManager.from(app).isAccepted)
        val next = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(next).contains("Your water bill") })
        idle(1000)
        assertNull(agreementDialog(next))
    }

    @Test
    fun cancelClosesTheAppAndLeavesTheAgreementUnaccepted() {
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { agreementDialog(mailbox)?.dialog?.isShowing == true })

        agreementDialog(mailbox)!!.requireDialog().findViewById<View>(com.my.mail.R.id.cancel_btn)!!.performClick()

        assertTrue(mailbox.isFinishing)
        assertFalse(LicenseAgreementManager.from(app).isAccepted)
    }

    private fun agreementDialog(activity: SlideStackActivity) =
        activity.supportFragmentManager.findFragmentByTag("initial_privacy_agreement") as DialogFragment?

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
    }
}
