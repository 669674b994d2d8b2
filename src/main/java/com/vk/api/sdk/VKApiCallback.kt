package com.vk.api.sdk

/**
 * The result of an API request run in the background: success with its result or fail.
 */
interface VKApiCallback<in T> {
    fun success(result: T)

    fun fail(error: Exception)
}
