/*
 * Holds one error the API answered with, built by parse from an "error" object or by
 * parseExecuteErrors from an "execute_errors" array. The code drives the is… checks callers branch
 * on. The details copied into extra are read back by getters that give an empty string for an
 * absent key. The message is either the user-facing error_text or error_msg tagged with the
 * method.
 */
package com.vk.api.sdk.exceptions

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * An error the API answered with: its code, the method, whether its message is meant for the
 * user (hasLocalizedMessage), and what the error carries for handling it (captcha, validation,
 * ban info) in extra.
 */
open class VKApiExecutionException @JvmOverloads constructor(
    val code: Int,
    val apiMethod: String,
    val hasLocalizedMessage: Boolean,
    val detailMessage: String,
    val extra: Bundle? = Bundle.EMPTY,
    val executeErrors: List<VKApiExecutionException>? = null,
    val errorMsg: String? = null
) : VKApiException(detailMessage) {

    val isCaptchaError: Boolean get() = code == VKApiCodes.CODE_CAPTCHA_REQUIRED

    val isValidationRequired: Boolean get() = code == VKApiCodes.CODE_USER_VALIDATION_REQUIRED

    val isPasswordConfirmRequired: Boolean get() = code == VKApiCodes.CODE_PASSWORD_CONFIRM_REQUIRED

    /**
     * Code 24 alone is not enough: it also needs confirmation_text in extra, since another code
     * shares that value.
     */
    val isUserConfirmRequired: Boolean
        get() = code == VKApiCodes.CODE_CONFIRMATION_REQUIRED && extra?.containsKey(VKApiCodes.EXTRA_CONFIRMATION_TEXT) == true

    val isTooManyRequestsError: Boolean get() = code == VKApiCodes.CODE_TOO_MANY_REQUESTS_PER_SECOND

    val isInternalServerError: Boolean get() = code == VKApiCodes.CODE_INTERNAL_EXECUTION_ERROR

    val captchaSid: String get() = extra?.getString(VKApiCodes.EXTRA_CAPTCHA_SID, "") ?: ""

    val captchaImg: String get() = extra?.getString(VKApiCodes.EXTRA_CAPTCHA_IMG, "") ?: ""

    val validationUrl: String get() = extra?.getString(VKApiCodes.EXTRA_VALIDATION_URL, "") ?: ""

    val userConfirmText: String get() = extra?.getString(VKApiCodes.EXTRA_CONFIRMATION_TEXT, "") ?: ""

    val extensionHash: String get() = extra?.getString(VKApiCodes.EXTRA_EXTENSION_HASH, "") ?: ""

    /**
     * The ban's details as the API sent them (JSON), or null.
     */
    val userBanInfo: JSONObject?
        get() = extra?.getString(VKApiCodes.EXTRA_USER_BAN_INFO)?.let {
            try {
                JSONObject(it)
            } catch (e: JSONException) {
                // Ban info that is not valid JSON reads as null, the same as no ban info.
                null
            }
        }

    override fun toString(): String =
        "VKApiExecutionException{code=$code, extra=$extra, method=$apiMethod, executeErrors=$executeErrors, " +
            "super=${super.toString()}}"

    companion object {
        private const val serialVersionUID = 7524047853274172872L

        /**
         * Reads an "error" object of a reply.
         */
        @JvmStatic
        @JvmOverloads
        fun parse(errorJson: JSONObject, method: String? = null, extra: Bundle? = null): VKApiExecutionException {
            // A missing error_code gives CODE_MALFORMED_RESPONSE.
            val code = errorJson.optInt("error_code", VKApiCodes.CODE_MALFORMED_RESPONSE)
            // Without a method argument, the name is looked up in the error's request_params.
            val apiMethod = method ?: findMethod(errorJson)
            // Copies the caller's extra, so the keys added below do not change the Bundle passed
            // in.
            val bundle = Bundle(extra ?: Bundle.EMPTY)
            for (key in listOf(VKApiCodes.EXTRA_CAPTCHA_SID, VKApiCodes.EXTRA_CAPTCHA_IMG, VKApiCodes.EXTRA_VALIDATION_URL,
                VKApiCodes.EXTRA_CONFIRMATION_TEXT, VKApiCodes.EXTRA_EXTENSION_HASH)) {
                // Only keys the error has are copied; optString turns numbers into text, so a
                // numeric captcha_sid is kept too.
                if (errorJson.has(key)) bundle.putString(key, errorJson.optString(key))
            }
            errorJson.optJSONObject("ban_info")?.let { bundle.putString(VKApiCodes.EXTRA_USER_BAN_INFO, it.toString()) }
            val errorMsg = errorJson.optString("error_msg", "")
            // error_text is taken as meant for the user. Otherwise the message is built: error_msg
            // "Captcha needed" on "wall.post" gives "Captcha needed | by [wall.post]".
            return if (errorJson.has("error_text")) {
                VKApiExecutionException(code, apiMethod, true, errorJson.optString("error_text"), bundle, null, errorMsg)
            } else {
                VKApiExecutionException(code, apiMethod, false, "$errorMsg | by [$apiMethod]", bundle, null, errorMsg)
            }
        }

        /**
         * Reads the errors of an execute call: the first becomes the thrown one, with all of them.
         */
        @JvmStatic
        fun parseExecuteErrors(errors: JSONArray, method: String): VKApiExecutionException {
            // Every element is parsed with the same method name; an element that is not an object
            // throws JSONException.
            val parsed = (0 until errors.length()).map { parse(errors.getJSONObject(it), method) }
            // An empty array still yields an exception, with CODE_MALFORMED_RESPONSE.
            val first = parsed.firstOrNull() ?: return VKApiExecutionException(VKApiCodes.CODE_MALFORMED_RESPONSE, method, false, "empty execute_errors")
            // The first error supplies the code, message and extra, and the whole list stays in
            // executeErrors.
            return VKApiExecutionException(first.code, method, first.hasLocalizedMessage, first.detailMessage, first.extra, parsed, first.errorMsg)
        }

        private fun findMethod(errorJson: JSONObject): String {
            // request_params is read as an array of key/value objects; the value of the one keyed
            // "method" is the name, and "" when there is none.
            val params = errorJson.optJSONArray("request_params") ?: return ""
            for (i in 0 until params.length()) {
                val param = params.optJSONObject(i) ?: continue
                if (param.optString("key") == "method") {
                    return param.optString("value")
                }
            }
            return ""
        }
    }
}
