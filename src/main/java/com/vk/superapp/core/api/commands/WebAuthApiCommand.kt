/*
 * Runs a web-auth GET request through the superapp API manager and returns its WebAuthAnswer.
 * onExecute builds an HttpUrlGetCall from the stored url, token parameter name and retry count,
 * takes the timeout from the manager's config, and passes the call to the manager's execute.
 */
package com.vk.superapp.core.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.internal.ApiCommand
import com.vk.superapp.core.api.SuperappApiManager
import com.vk.superapp.core.api.VKWebAuthException
import com.vk.superapp.core.api.call.HttpUrlGetCall
import com.vk.superapp.core.api.models.WebAuthAnswer
import java.io.IOException

class WebAuthApiCommand(
    private val url: String,
    private val accessTokenParameterName: String = HttpUrlGetCall.DEFAULT_ACCESS_TOKEN_PARAMETER_NAME,
    private val retryCountOnBackendError: Int = HttpUrlGetCall.DEFAULT_RETRY_COUNT
) : ApiCommand<WebAuthAnswer>() {

    @Throws(VKWebAuthException::class, VKApiException::class, IOException::class, InterruptedException::class)
    override fun onExecute(manager: VKApiManager): WebAuthAnswer {
        // The manager must be a SuperappApiManager; any other manager makes this cast throw
        // ClassCastException.
        val manager = manager as SuperappApiManager
        val call = HttpUrlGetCall(
            url = url,
            timeoutMs = manager.config.defaultTimeoutMs,
            retryCountOnBackendError = retryCountOnBackendError,
            accessTokenParameterName = accessTokenParameterName
        )

        return manager.execute(call)
    }
}
