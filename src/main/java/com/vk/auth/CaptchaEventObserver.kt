/*
 * Forwards captcha validation events to the registration funnel: a screen view records a proceed,
 * and a submit records a return flagged when its value is null or empty.
 */
package com.vk.auth

import com.vk.auth.main.ValidationEvent
import com.vk.registration.funnels.RegistrationFunnel
import io.reactivex.functions.Consumer

object CaptchaEventObserver : Consumer<ValidationEvent> {

    override fun accept(event: ValidationEvent) {
        when (event) {
            is ValidationEvent.CaptchaScreenView -> RegistrationFunnel.onProceedToCaptcha()
            is ValidationEvent.CaptchaSubmit -> RegistrationFunnel.onReturnFromCaptcha(event.value.isNullOrEmpty())
            else -> {}
        }
    }
}
