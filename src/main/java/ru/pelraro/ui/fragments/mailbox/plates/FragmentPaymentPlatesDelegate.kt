/*
 * Wires the Google Pay payment flow into a fragment that hosts payment plates. The constructor
 * builds the analytics, the helper and the presenter factory. It then gives the factory back to
 * the helper, so each refers to the other before any plate is created. The remaining methods
 * forward the host's activity results and dialog callbacks to the helper, each to the helper call
 * named in its body.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.googlepay.ui.GooglePayHelperImpl
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.plates.googlepay.GooglePayInteractorFactoryCreator

class FragmentPaymentPlatesDelegate<T>(
        host: T,
        activity: FragmentActivity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor,
) where T : Fragment, T : FragmentPaymentPlatesDelegate.Listener {
    /**
     * The host of the payment plates. The chooser and total-price dialogs report under the
     * dialog listener's names, which answer the host's own names by default.
     */
    interface Listener : GooglePayHelper.GooglePayDialogsListener {
        /**
         * A null extras bundle becomes an empty one, so the host's onPaymentMethodSelected always
         * receives a bundle.
         */
        override fun onPaymentMethodChosen(method: PaymentMethod, externalExtras: Bundle?) =
                onPaymentMethodSelected(method, externalExtras ?: Bundle())
        override fun onPayWithCard() = onPaymentFinished()
        override fun onPayWithGooglePay(externalExtras: Bundle?) = restorePaymentState(externalExtras)
        override fun onChooserCancelled(externalExtras: Bundle?) = savePaymentState(externalExtras)
        override fun onTotalPriceDialogCancelled() = onPaymentAttached()

        fun onPaymentMethodSelected(method: PaymentMethod, bundle: Bundle) {}
        fun onPaymentFinished() {}
        fun restorePaymentState(savedState: Bundle?) {}
        fun savePaymentState(outState: Bundle?) {}
        fun onPaymentAttached() {}
    }

    val presenterFactory: PaymentPlatesPresenterFactory
    private val googlePayHelper: GooglePayHelper

    /**
     * The helper is built first because the factory creator takes it. setPresenterFactory then
     * closes the loop, so reordering these steps would leave one of the two without the other.
     */
    init {
        val googlePayAnalytics = GooglePayAnalyticsImpl(AnalyticsProvider.forClass(MailAnalytics::class.java, activity.applicationContext))
        googlePayHelper = GooglePayHelperImpl(activity, host, googlePayAnalytics)
        presenterFactory = PaymentPlatesPresenterFactoryCreator.create(activity, InteractorFactoryCreator.create(activity, interactorObtainer, interactorAccessor),
                GooglePayInteractorFactoryCreator.createFactory(activity, interactorObtainer, interactorAccessor), googlePayHelper)
        googlePayHelper.setPresenterFactory(presenterFactory)
    }

    /**
     * Only the request code and the data reach the helper; no result code is passed on.
     */
    fun handleActivityResult(requestCode: Int, data: Intent?) {
        googlePayHelper.handleActivityResult(requestCode, data)
    }

    /**
     * The presenter factory of the plates, under the name the mails list reads it by.
     */
    val platesProvider: PaymentPlatesPresenterFactory
        get() = presenterFactory

    /**
     * Same forwarding as handleActivityResult, under the fragment's own method name.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) = handleActivityResult(requestCode, data)

    // The host's dialog callbacks under their names, each the step the other hosts of the plates
    // take for it (ReadMailsAccessorFragment, MailViewFragment).
    fun onPaymentMethodChosen(method: PaymentMethod, externalExtras: Bundle?) = startPayment(method, externalExtras)

    fun onPayWithCard() = dismissDialogs()

    /**
     * Ends in the helper's initFromState with the given extras.
     */
    fun onPayWithGooglePay(externalExtras: Bundle?) = restoreState(externalExtras)

    /**
     * Ends in the helper's restoreState with the given extras, through saveState.
     */
    fun onChooserCancelled(externalExtras: Bundle?) = saveState(externalExtras)

    /**
     * Ends in the helper's onPayWithCardFallback, through onDestroy.
     */
    fun onTotalPriceDialogCancelled() = onDestroy()

    fun startPayment(method: PaymentMethod, savedInstanceState: Bundle?) {
        googlePayHelper.selectPaymentMethod(method, savedInstanceState)
    }

    fun dismissDialogs() {
        googlePayHelper.dismissDialogs()
    }

    fun restoreState(savedInstanceState: Bundle?) {
        googlePayHelper.initFromState(savedInstanceState)
    }

    fun saveState(outState: Bundle?) {
        googlePayHelper.restoreState(outState)
    }

    fun onDestroy() {
        googlePayHelper.onPayWithCardFallback();
    }
}
