package com.vk.api.sdk.chain

/**
 * What a call sends again after the user answered a captcha, a validation or a confirmation.
 */
class ChainArgs {
    var captchaSid: String? = null
    var captchaKey: String? = null
    var userConfirmed: Boolean = false

    fun hasCaptcha(): Boolean = captchaSid != null && captchaKey != null

    fun clear() {
        captchaSid = null
        captchaKey = null
        userConfirmed = false
    }
}
