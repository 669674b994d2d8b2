/*
 * Base of the SDK's API failures, built from a message, a cause or both, like Exception itself.
 */
package com.vk.api.sdk.exceptions

/**
 * A failure of an API call.
 */
open class VKApiException : Exception {
    constructor(detailMessage: String?) : super(detailMessage)

    constructor(cause: Throwable?) : super(cause)

    constructor(detailMessage: String?, cause: Throwable?) : super(detailMessage, cause)

    companion object {
        private const val serialVersionUID = 1L
    }
}
