/*
 * Handles API errors that require password confirmation. It opens the ask-password screen with the
 * error's extension hash and blocks the calling thread until the first event arrives on the
 * ask-password bus. It then saves the new token and applies it to the API manager.
 */
package com.vk.auth.api.handlers

import android.content.Context

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKDefaultValidationHandler
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.ui.askpassword.ValidationDone
import com.vk.auth.ui.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.askpassword.askPasswordBus

class VKAuthValidationHandler(context: Context) : VKDefaultValidationHandler(context) {

    @Throws(VKApiExecutionException::class)
    override fun tryToHandleException(ex: VKApiExecutionException, apiManager: VKApiManager) {
        if (!ex.isPasswordConfirmRequired) throw ex
        if (ex.extensionHash.isEmpty()) throw ex

        VkAskPasswordActivity.start(context, ex.extensionHash)

        val event = try {
            askPasswordBus.events.blockingFirst()
        } catch (thr: Throwable) {
            null
        }

        // The original error is rethrown if waiting failed, if the first event is of another kind,
        // or if no access token is stored.
        if (event !is ValidationDone || VkClientAuthLib.accessToken == null) throw ex

        val newToken = event.newToken
        VkClientAuthLib.saveAccessToken(VkClientAuthLib.accessToken!!.userId, newToken, null)
        apiManager.setCredentials(newToken, null)
    }

}
