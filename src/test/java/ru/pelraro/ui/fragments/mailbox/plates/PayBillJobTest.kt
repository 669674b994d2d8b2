package ru.pelraro.ui.fragments.mailbox.plates

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ru.pelraro.host.SignedInJobTest
import ru.pelraro.host.find
import ru.pelraro.host.idle
import ru.pelraro.host.listTexts
import ru.pelraro.host.texts
import ru.pelraro.host.waitFor
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.stub.server.MailStubHost
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartView
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesView
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentView
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaView
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.ui.webview.PaymentActivity

/**
 * Paying a bill from its letter: alice opens the water bill in her inbox; the read screen shows the
 * receipt plate with the bill's amount and receiver (the letter's payments meta from the mail
 * server stand-in, enabled by the bundled configuration's pay_from_letter_plates); its pay button
 * opens the payment page (Google Pay's stand-in is never ready, so the web view). The letters of
 * her Work folder carry a fine, a moneta bill, an abandoned cart and a phone's low balance: each
 * opens with its own plate and its amount (the balance's threshold). The accounts drawer's payments row counts her unpaid fine and bills (the payment
 * center's counter flag).
 */
@RunWith(RobolectricTestRunner::class)
class PayBillJobTest : SignedInJobTest(LOGIN, PASSWORD) {

    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun endScreens() {
        // The screens end as the user leaves them, so their observers hear nothing after the test.
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    @Test
    fun theBillsPlateShowsItsAmountAndPayOpensThePaymentPage() {
        val read = open("Your water bill")

        assertTrue(texts(read).toString(), waitFor { texts(read).any { it.contains("350.00") } })
        assertTrue(texts(read).contains("alice-0042"))

        read.findViewById<View>(com.my.mail.R.id.payBtn)!!.performClick()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val payment = shadowOf(app).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, payment.component!!.className)
        val url = payment.getStringExtra("extra_url")!!
        assertTrue(url, url.contains("/api/v1/payment/letter/paycheck?merchant=water&amount=350.00"))
        val page = screen(PaymentActivity::class.java, payment)
        assertTrue(waitFor { shadowOf(page.webView).lastLoadedUrl?.contains("merchant=water") == true })
    }

    /**
     * A bill whose payment is under way: its plate offers to update the status; once the billing
     * side has it paid, the tap loads the letter's meta again (messages/meta) and keeps it with
     * the letter (its payments meta in the base, now paid).
     */
    @Test
    fun aBillsStatusUpdateLoadsItsMetaAndKeepsItWithTheLetter() {
        val bill = MailStubHost.bill(server, LOGIN, "Your water bill")
        bill.addProperty("status", "awaiting")
        val read = open("Your water bill")
        val update = app.getString(com.my.mail.R.string.mailview_plate_update_payment_status)
        assertTrue(texts(read).toString(), waitFor { texts(read).contains(update) })
        val kept = { MailContentProvider.getMailsDao(app).queryForAll().first { it.subject == "Your water bill" }.mailPaymentsMeta }
        assertTrue(kept(), kept().contains("awaiting"))

        bill.addProperty("paid", true)
        find(read.window.decorView, update)!!.performClick()
        assertTrue(kept(), waitFor { kept().contains("\"success\"") })
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for the folder's third letter
    fun theFinesPlateShowsTheFinesAmountAndDocument() {
        open("Your traffic fine", WORK)
        val plate = { plate<FinesView>("500.00 ₽") }

        assertTrue(waitFor { plate() != null })
        assertTrue(texts(plate()).toString(), texts(plate()).contains("No. 77AB123456"))
    }

    /** The fine's photos (its meta's photos, on the stand-in) open in the image viewer, which loads and shows the first. */
    @Test
    @Config(qualifiers = "h1000dp")
    fun theFinesPhotosOpenInTheImageViewer() {
        open("Your traffic fine", WORK)
        val plate = { plate<FinesView>("500.00 ₽") }
        assertTrue(waitFor { plate() != null })

        find(plate()!!, app.getString(com.my.mail.R.string.fines_view_show_photo))!!.performClick()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, intent.component!!.className)
        val viewer = screen(ImageViewerActivity::class.java, intent)
        val image = { viewer.findViewById<ImageView>(com.my.mail.R.id.image)?.drawable as? BitmapDrawable }
        assertTrue(waitFor { image()?.bitmap?.width == 64 })
        assertTrue(viewer.findViewById<ImageView>(com.my.mail.R.id.image)!!.isShown)
    }

    @Test
    fun theMonetaPlateShowsTheBillsAmountAndProvider() {
        open("Your phone bill", WORK)
        val plate = { plate<MonetaView>("Bill for 200.00 ₽") }

        assertTrue(waitFor { plate() != null })
        assertTrue(texts(plate()).toString(), texts(plate()).any { it.endsWith("Mobile Operator") })
    }

    @Test
    fun theAbandonedCartPlateShowsTheOrdersAmount() {
        open("Your cart is waiting", WORK)

        assertTrue(waitFor { plate<AbandonedCartView>("Total: 1290.00 ₽") != null })
    }

    @Test
    @Config(qualifiers = "h1400dp") // room for the folder's last letter
    fun theMobilesPlateShowsTheBalanceThresholdAndRefillOpensThePaymentPage() {
        open("Your balance is low", WORK)
        val plate = { plate<MobilesPaymentView>("Balance below 100.00 ₽") }

        assertTrue(waitFor { plate() != null })
        plate()!!.findViewById<View>(com.my.mail.R.id.mobilesPaymentCloseCallButton)!!.performClick()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(PaymentActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDrawersPaymentsRowCountsTheUnpaidBillsAndFine() {
        val mailbox = screen(SlideStackActivity::class.java, null)
        // The start's settings sync asks the stand-in for the account's unpaid bills.
        assertTrue(waitFor { UnpaidBillsStorage(app).getBillsCount(LOGIN) == 4 })

        mailbox.showAccountsDrawer()
        assertTrue(waitFor { mailbox.supportFragmentManager.findFragmentByTag("account_drawer")?.view != null })
        val drawer = mailbox.supportFragmentManager.findFragmentByTag("account_drawer") as AccountsDrawer
        val list = drawer.requireView().findViewById<ListView>(com.my.mail.R.id.account_settings_list)!!
        assertTrue(texts(list).toString(), waitFor { texts(list).contains("1 unpaid fine, 4 unpaid bills") })
    }

    /** Taps the letter in the folder's list (the inbox's unless told) and opens the screen that the tap starts. */
    private fun open(subject: String, folder: Long? = null): Activity {
        val list = screen(SlideStackActivity::class.java, null)
        folder?.let {
            // The folder picked once the inbox has shown, as a user would.
            assertTrue(waitFor { listTexts(list).contains("Your water bill") })
            list.onFolderSelected(it)
        }
        assertTrue(waitFor { listTexts(list).contains(subject) })
        val recycler = list.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)!!
        (recycler.findContainingViewHolder(find(recycler, subject)!!) as QuickActionsAdapter.QaHolder).contentView.performClick()
        assertTrue(waitFor { shadowOf(list).peekNextStartedActivity() != null })
        val intent: Intent = shadowOf(list).nextStartedActivity
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = screen(Class.forName(name) as Class<FragmentActivity>, intent)
        idle(200)
        return activity
    }

    /** The plate of type [T] on the read screen that shows [text], if one does. */
    private inline fun <reified T : View> plate(text: String): T? =
        screens.last().get().window.decorView.let { root ->
            generateSequence(find(root, text)) { it.parent as? View }.filterIsInstance<T>().firstOrNull()
        }

    private fun <T : Activity> screen(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    private companion object {
        const val LOGIN = "alice@pelraro.ru"
        const val PASSWORD = "Sunny-Lake-51"
        const val WORK = 1L
    }
}
