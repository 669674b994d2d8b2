/*
 * Wraps another validation handler and passes every call through unchanged, except captcha
 * handling, which also publishes events on a bus that all instances share.
 */
package com.vk.auth.main

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiValidationHandler
import com.vk.api.sdk.exceptions.VKApiExecutionException

internal class VkAuthValidationHandlerDecorator(private val decorated: VKApiValidationHandler) : VKApiValidationHandler {

    override fun handleValidation(validationUrl: String, cb: VKApiValidationHandler.Callback<VKApiValidationHandler.Credentials>) {
        decorated.handleValidation(validationUrl, cb)
    }

    override fun handleCaptcha(img: String, cb: VKApiValidationHandler.Callback<String>) {
        // The view event is published before the wrapped handler shows the captcha.
        bus.publishEvent(ValidationEvent.CaptchaScreenView)
        // The wrapper reuses the original latch and answers the original callback first, then
        // publishes the submitted value, or null on cancel.
        decorated.handleCaptcha(img, object : VKApiValidationHandler.Callback<String>(cb.latch) {
            override fun submit(value: String) {
                cb.submit(value)
                bus.publishEvent(ValidationEvent.CaptchaSubmit(value))
            }

            override fun cancel() {
                cb.cancel()
                bus.publishEvent(ValidationEvent.CaptchaSubmit(null))
            }
        })
    }

    override fun handleConfirm(confirmationText: String, cb: VKApiValidationHandler.Callback<Boolean>) {
        decorated.handleConfirm(confirmationText, cb)
    }

    override fun tryToHandleException(ex: VKApiExecutionException, apiManager: VKApiManager) {
        decorated.tryToHandleException(ex, apiManager)
    }

    companion object {
        /**
         * Held in the companion, so subscribers hear events from every decorator instance.
         */
        val bus = AuthEventsBus<ValidationEvent>()
    }

}
