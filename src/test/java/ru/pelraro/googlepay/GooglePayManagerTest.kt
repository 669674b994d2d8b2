/*
 * Sets up a FragmentActivity with an AppCompat theme, adds a host fragment, and builds a
 * GooglePayManager whose presenter factory returns a presenter that ignores every call.
 * initIfNeeded starts the readiness check. Once the main looper is drained, the callback must have
 * run, and the manager must report the check done and payment not ready. The success listener
 * throws, so any reported payment fails the test.
 */
package ru.pelraro.googlepay

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.GooglePayManager

/**
 * Paying a bill from a letter through Google Pay: the billing service (its stand-in) answers that
 * the device is not ready to pay, so the flow is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GooglePayManagerTest {

    @Test
    fun googlePayIsRefusedWhenTheBillingServiceIsNotReady() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the unstarted activity, before setup runs its lifecycle.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val host = Fragment()
        // commitNow attaches the host fragment synchronously, before the manager is built around
        // it.
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val manager = GooglePayManager(activity, host, object : GooglePayManager.SuccessPaymentListener {
            override fun onPaymentSuccessful(externalExtras: Bundle?) = throw AssertionError("paid")
        })
        // Replaces the presenter, so no presenter call can start a payment.
        manager.presenterFactory = object : GooglePayPresenterFactory {
            override fun createGooglePayPresenter(view: GooglePayPresenter.View) = IdlePresenter
        }
        var checked = false

        // A gateway name and a Visa-only card list; the lambda records that the readiness callback
        // arrived.
        manager.initIfNeeded("gateway", arrayOf(CardType.VISA)) { checked = true }
        // Runs everything queued on the main looper, so the readiness result is delivered before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(checked)
        assertTrue(manager.isPaymentCheckDone())
        assertFalse(manager.isReadyToPay())
    }

    /**
     * Every method is a no-op.
     */
    private object IdlePresenter : GooglePayPresenter {
        override fun onBuyWithGoogleClicked() = Unit
        override fun onGooglePayTokenReceived(tokenJson: String) = Unit
        override fun startTransaction(request: StartTransactionRequest) = Unit
        override fun onGooglePayActivityCancelled() = Unit
        override fun onPaymentChooserCancelled(merchant: String) = Unit
        override fun onResultFromGoogleFailed() = Unit
        override fun onGooglePayTotalPriceDialogCancelled() = Unit
        override fun onPayWithCardFallbackClicked() = Unit
    }
}
