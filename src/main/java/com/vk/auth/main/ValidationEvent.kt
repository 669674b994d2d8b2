/*
 * Captcha events: the screen was shown, and the submitted value, which is null when cancelled.
 */
package com.vk.auth.main

sealed class ValidationEvent {

    internal object CaptchaScreenView : ValidationEvent()

    internal class CaptchaSubmit(val value: String?) : ValidationEvent()

}
