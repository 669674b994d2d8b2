/*
 * Declares payment center availability and a used flag; getInstance resolves the registered
 * implementation through Locator for the given context.
 */
package ru.pelraro.logic.paymentcenter

import android.content.Context
import ru.pelraro.utils.Locator

interface PaymentCenterManager {

    val isAvailable: Boolean
    val hasBeenUsed: Boolean
    fun markAsUsed()

    companion object {
        fun getInstance(context: Context): PaymentCenterManager =
            Locator.from(context).locate(PaymentCenterManager::class.java)
    }
}
