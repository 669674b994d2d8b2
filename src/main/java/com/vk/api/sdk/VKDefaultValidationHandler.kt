package com.vk.api.sdk

import android.content.Context

/**
 * A validation handler that shows nothing: each question is cancelled at once, so the call fails
 * with its error. Apps override what they can show.
 */
open class VKDefaultValidationHandler(val context: Context) : VKApiValidationHandler {

    override fun handleValidation(validationUrl: String, cb: VKApiValidationHandler.Callback<VKApiValidationHandler.Credentials>) {
        cb.cancel()
    }

    override fun handleCaptcha(img: String, cb: VKApiValidationHandler.Callback<String>) {
        cb.cancel()
    }

    override fun handleConfirm(confirmationText: String, cb: VKApiValidationHandler.Callback<Boolean>) {
        cb.cancel()
    }
}
