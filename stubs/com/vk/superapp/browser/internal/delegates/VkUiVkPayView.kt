// Stand-in for part of VK's super-app browser SDK (not served): the VK Pay screen, which adds a card
// to Google Pay and picks contacts.
package com.vk.superapp.browser.internal.delegates

import com.vk.superapp.browser.internal.delegates.presenters.VkPayPresenter
import io.reactivex.Single

internal interface VkUiVkPayView : VkUiView {

    fun setPayToken(token: String)

    fun initializeVkPayClient()

    fun registerActivityResult(resulter: VkPayPresenter.ActivityResulter)

    fun unregisterActivityResult()

    fun openContacts()

    /**
     * Runs onGranted once every permission is granted; nothing happens when one is refused.
     */
    fun requestPermissions(permissions: Array<String>, onGranted: () -> Unit)

    interface Presenter : VkUiView.Presenter {
        fun setPayToken(token: String)

        fun checkTokens(tokens: Array<String>): Single<Boolean>

        fun addVirtualCard(
            cardholderName: String,
            lastDigits: String,
            opc: ByteArray,
            addCardResult: VkPayPresenter.ActivityResulter
        )

        fun unregisterActivityResult()

        fun openContacts()
    }
}
