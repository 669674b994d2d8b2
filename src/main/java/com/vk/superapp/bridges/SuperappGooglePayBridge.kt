/*
 * Payment hooks that the client app supplies. The init methods set up the Google Pay and VK Pay
 * clients, the Single-returning methods report whether a card can be added or a payment made, and
 * the Activity-taking methods start flows with a caller-chosen requestCode.
 */
package com.vk.superapp.bridges

import android.app.Activity
import android.content.Context
import io.reactivex.Single

/**
 * Google Pay and VK Pay as the client app offers them.
 */
interface SuperappGooglePayBridge {
    fun addCard(activity: Activity, cardholderName: String, lastDigits: String, opc: ByteArray, requestCode: Int)

    fun canAddCard(tokens: Array<String>): Single<Boolean>

    fun initPaymentsClient(context: Context)

    fun initVkPayClient(context: Context)

    fun isReadyToPayViaGoogle(): Single<Boolean>

    fun makeTransactionRequest(amount: Double, activity: Activity, requestCode: Int)
}
