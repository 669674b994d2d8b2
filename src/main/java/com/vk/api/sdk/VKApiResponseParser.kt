package com.vk.api.sdk

/**
 * Turns the text of an API reply into the call's result.
 */
fun interface VKApiResponseParser<T> {
    @Throws(Exception::class)
    fun parse(response: String): T
}
