package com.vk.api.sdk.exceptions

/**
 * The API answered something that cannot be read.
 */
class VKApiIllegalResponseException : VKApiException {
    constructor(detailMessage: String?) : super(detailMessage)

    constructor(cause: Throwable?) : super(cause)
}
