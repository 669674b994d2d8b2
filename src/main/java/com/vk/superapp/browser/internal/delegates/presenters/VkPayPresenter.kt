/*
 * Routes VK Pay requests between the view and the Google Pay bridge. Before a token check asks the
 * bridge whether cards can be added, the view's VK Pay client is initialized. Adding a virtual
 * card needs an attached activity: it first registers the caller's result handler, then starts the
 * bridge's add-card flow with a fixed request code. Contacts open only through the permission
 * callback.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import android.Manifest
import android.content.Intent
import com.vk.superapp.bridges.getSuperappGooglePayBridge
import com.vk.superapp.browser.internal.delegates.VkUiVkPayView
import io.reactivex.Single
import org.json.JSONException

internal class VkPayPresenter(override val view: VkUiVkPayView) : VkUiPresenter(view), VkUiVkPayView.Presenter {
    override fun setPayToken(token: String) = view.setPayToken(token)
    override fun checkTokens(tokens: Array<String>): Single<Boolean> {
        view.initializeVkPayClient()
        return getSuperappGooglePayBridge().canAddCard(tokens)
    }

    override fun addVirtualCard(
        cardholderName: String,
        lastDigits: String,
        opc: ByteArray,
        addCardResult: ActivityResulter
    ) {
        view.activity()?.let { getSuperappGooglePayBridge().initVkPayClient(it) }
        // With no activity, nothing is registered or launched.
        view.activity() ?: return
        // Registered before addCard so the result for request code 10051 can reach addCardResult.
        view.registerActivityResult(addCardResult)
        getSuperappGooglePayBridge().addCard(
            view.activity()!!,
            cardholderName,
            lastDigits,
            opc,
            VKPAY_PUSH_PROVISIONING_ADD_CARD_REQUEST_CODE
        )
    }

    override fun unregisterActivityResult() = view.unregisterActivityResult()

    override fun openContacts() {
        val contactPermissions = arrayOf(Manifest.permission.READ_CONTACTS)
        val openContactsCallback = {
            view.openContacts()
        }
        view.requestPermissions(contactPermissions, openContactsCallback)
    }

    interface ActivityResulter {
        /**
         * Implementations may throw JSONException while they handle the result.
         */
        @Throws(JSONException::class)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    companion object {
        const val VKPAY_PUSH_PROVISIONING_ADD_CARD_REQUEST_CODE = 10051
        const val VKPAY_RESULT = "vk_pay_result"
    }
}
