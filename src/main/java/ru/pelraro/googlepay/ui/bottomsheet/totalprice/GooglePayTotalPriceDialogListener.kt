/*
 * Callbacks the total-price sheet sends to its target fragment for its buttons and for
 * cancellation.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.os.Bundle

interface GooglePayTotalPriceDialogListener {
    fun onPayWithGooglePay(externalExtras: Bundle?)
    fun onPayWithCard()
    fun onTotalPriceDialogCancelled()
}
