/*
 * Names the API error codes and the keys under which VKApiExecutionException keeps an error's
 * details in its extra Bundle.
 */
package com.vk.api.sdk.exceptions

/**
 * Error codes of the API that the SDK acts on.
 */
object VKApiCodes {
    const val CODE_MALFORMED_RESPONSE = -2
    const val CODE_UNKNOWN_ERROR = 1
    const val CODE_TOO_MANY_REQUESTS_PER_SECOND = 6
    const val CODE_AUTHORIZATION_FAILED = 5
    const val CODE_TOO_MANY_CONSTANT_REQUESTS = 9
    const val CODE_CAPTCHA_REQUIRED = 14
    const val CODE_ACCESS_DENIED = 15
    const val CODE_USER_VALIDATION_REQUIRED = 17
    const val CODE_OPERATION_DENIED_BY_USER = 24
    /**
     * Shares 24 with CODE_OPERATION_DENIED_BY_USER; isUserConfirmRequired tells them apart by
     * whether the error carries confirmation_text.
     */
    const val CODE_CONFIRMATION_REQUIRED = 24
    const val CODE_INVALID_PARAMS = 100
    const val CODE_PASSWORD_CONFIRM_REQUIRED = 3609
    const val CODE_USER_BANNED = 3610
    const val CODE_INTERNAL_EXECUTION_ERROR = 10

    const val EXTRA_CAPTCHA_SID = "captcha_sid"
    const val EXTRA_CAPTCHA_IMG = "captcha_img"
    const val EXTRA_VALIDATION_URL = "redirect_uri"
    const val EXTRA_CONFIRMATION_TEXT = "confirmation_text"
    const val EXTRA_EXTENSION_HASH = "extension_hash"
    /**
     * Not an error field: parse stores the error's ban_info object under this key as JSON text.
     */
    const val EXTRA_USER_BAN_INFO = "user_ban_info"
}
