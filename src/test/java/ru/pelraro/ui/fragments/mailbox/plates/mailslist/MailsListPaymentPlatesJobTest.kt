package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.listRow
import ru.pelraro.host.listTexts
import ru.pelraro.host.loadServerConfiguration
import ru.pelraro.host.waitFor
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.webview.PaymentActivity

/**
 * The letters list's payment plates: with the server's configuration turning on the list's plate
 * for receipts (mails_list_payment_plates), alice's inbox shows the water bill's row with its
 * payment plate, whose pay button opens the bill's payment page.
 */
@RunWith(RobolectricTestRunner::class)
class MailsListPaymentPlatesJobTest : SignedInJobTest("alice@pelraro.ru", "Sunny-Lake-51") {

    @Test
    fun theBillsRowShowsItsPlateAndPayOpensThePaymentPage() {
        // The enabled list names receipt_view, the value the next line checks through
        // PayFromLetterPlate.RECEIPT_VIEW.
        MailStubHost.configure(server, "10457", "mails_list_payment_plates", mapOf("enabled" to listOf("receipt_view")))
        assertTrue(loadServerConfiguration(app) { it.mailsListPaymentPlatesConfig.isPlateEnabled(PayFromLetterPlate.RECEIPT_VIEW) })
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        assertTrue(waitFor { listTexts(mailbox).contains("Your water bill") })
        // A lambda, so each call looks up the row and button again; the button may be null until
        // the plate is bound, hence the safe call below.
        val pay = { listRow(mailbox, "Your water bill").findViewById<View>(com.my.mail.R.id.pay_button) }

        assertTrue(waitFor { pay()?.isShown == true })
        pay()!!.performClick()
        // The start is read from the application's shadow, not the activity's.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val payment = shadowOf(app).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
        assertTrue(payment.getStringExtra("extra_url")!!.contains("merchant=water"))
    }
}
