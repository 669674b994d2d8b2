/*
 * Provides a payment bridge that does nothing: every method only writes a debug log line, and the
 * two checks always answer false. Callers therefore see card adding and paying as unavailable. The
 * class is open, so a subclass can replace single methods.
 */
package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Single

open class DefaultSuperappGooglePayBridge : SuperappGooglePayBridge {
    override fun addCard(
        activity: Activity,
        cardholderName: String,
        lastDigits: String,
        opc: ByteArray,
        requestCode: Int
    ) {
        WebLogger.d("DefaultSuperappVkPayBridge.addCard was called.")
    }

    /**
     * Answers false for any tokens, including an empty array, as a Single that already holds its
     * value.
     */
    override fun canAddCard(tokens: Array<String>): Single<Boolean> {
        WebLogger.d("DefaultSuperappVkPayBridge.canAddCard was called.")
        return Single.just(false)
    }

    override fun initPaymentsClient(context: Context) {
        WebLogger.d("DefaultSuperappVkPayBridge.initPaymentsClient was called.")
    }

    override fun initVkPayClient(context: Context) {
        WebLogger.d("DefaultSuperappVkPayBridge.initVkPayClient was called.")
    }

    override fun isReadyToPayViaGoogle(): Single<Boolean> {
        WebLogger.d("DefaultSuperappVkPayBridge.isReadyToPayViaGoogle was called.")
        return Single.just(false)
    }

    /**
     * Starts no transaction and uses none of its arguments.
     */
    override fun makeTransactionRequest(
        amount: Double,
        activity: Activity,
        requestCode: Int
    ) {
        WebLogger.d("DefaultSuperappVkPayBridge.makeTransactionRequest was called.")
    }
}
