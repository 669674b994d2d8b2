package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiException
import java.io.IOException

/**
 * Something run against the API with a manager: one method call, or several.
 */
abstract class ApiCommand<Response> {

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    fun execute(manager: VKApiManager): Response = onExecute(manager)

    @Throws(InterruptedException::class, IOException::class, VKApiException::class)
    protected abstract fun onExecute(manager: VKApiManager): Response
}
