package ru.pelraro.pin

/**
 * Request codes of the pin screens' permission requests.
 */
enum class RequestCode(val code: Int) {
    GET_FINGERPRINT_PERMISSION(1)
}
