package com.vk.superapp.core.api

import com.vk.api.sdk.exceptions.VKApiException

/**
 * The web authorization answered with an error instead of a token.
 */
class VKWebAuthException(val error: String, val errorDescription: String?) :
    VKApiException("$error: ${errorDescription.orEmpty()}")
