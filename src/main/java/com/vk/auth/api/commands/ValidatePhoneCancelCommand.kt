/*
 * Tells auth.validatePhoneCancel that phone validation for the given sid was abandoned, and sends
 * the reason's string.
 */
package com.vk.auth.api.commands

class ValidatePhoneCancelCommand(val sid: String, reason: Reason, appId: Int, clientSecret: String?) :
    BaseAuthRequest<Void>("auth.validatePhoneCancel", appId, clientSecret) {

    init {
        addParam("sid", sid)
        addParam("reason", reason.reason)
    }

    /**
     * Each constant holds the exact value sent as reason, for example BACK_BUTTON sends
     * back_system_button.
     */
    enum class Reason(val reason: String) {
        CANCEL_BUTTON("cancel_button"),
        BACK_BUTTON("back_system_button"),
        OUTSIDE_TAP("outside_tap"),
        SUPPORT("support")
    }
}
