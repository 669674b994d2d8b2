package com.vk.api.sdk

import com.vk.api.sdk.exceptions.VKApiExecutionException
import java.util.concurrent.CountDownLatch

/**
 * Asks the user what an API error needs: a captcha, a validation in a browser, a confirmation.
 * The call waits on the callback's latch until the user submits or cancels.
 */
interface VKApiValidationHandler {

    fun handleValidation(validationUrl: String, cb: Callback<Credentials>)

    fun handleCaptcha(img: String, cb: Callback<String>)

    fun handleConfirm(confirmationText: String, cb: Callback<Boolean>)

    /**
     * Handles an error the call cannot go on with, or throws it again.
     */
    @Throws(VKApiExecutionException::class)
    fun tryToHandleException(ex: VKApiExecutionException, apiManager: VKApiManager) {
        throw ex
    }

    /**
     * What the user answered, or nothing after cancel; either releases the waiting call.
     */
    open class Callback<T>(val latch: CountDownLatch) {
        @Volatile
        var value: T? = null
            private set

        open fun submit(value: T) {
            this.value = value
            latch.countDown()
        }

        open fun cancel() {
            latch.countDown()
        }
    }

    /**
     * What a validation gives: a new token, or a secret, the user's id and whether the token
     * changed.
     */
    class Credentials(
        val secret: String?,
        val token: String?,
        val uid: Int?,
        val isValid: Boolean = token != null
    ) {
        companion object {
            @JvmField
            val EMPTY = Credentials(null, null, null, false)
        }
    }
}
