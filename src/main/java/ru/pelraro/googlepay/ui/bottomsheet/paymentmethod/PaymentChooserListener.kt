/*
 * Callbacks the payment method sheet sends to its target fragment, each carrying the caller's
 * extras.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.os.Bundle

interface PaymentChooserListener {
    fun onPaymentMethodChosen(method: PaymentMethod, externalExtras: Bundle?)
    fun onChooserCancelled(externalExtras: Bundle?)
}
