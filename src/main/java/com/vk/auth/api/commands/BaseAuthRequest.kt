/*
 * Base for SDK method requests used in auth: calls are built through SuperMethodCall with a
 * forceRemoveAccessToken flag that defaults to true, the API version is added on execution, and
 * the secondary constructors add client credentials or a language.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.requests.VKRequest
import com.vk.superapp.core.api.SuperMethodCall
import java.io.IOException

abstract class BaseAuthRequest<T>(
    url: String
) : VKRequest<T>(url) {

    protected var forceRemoveAccessToken: Boolean = true

    constructor(url: String, appId: Int, clientSecret: String?) : this(url) {
        addParam("client_id", appId)
        if (clientSecret != null) addParam("client_secret", clientSecret)
    }

    /**
     * A method that names the answer's language instead of the app's credentials; timeout is not
     * sent.
     */
    constructor(name: String, lang: String?, @Suppress("UNUSED_PARAMETER") timeout: Int) : this(name) {
        addParam("lang", lang)
    }

    override fun createBaseCallBuilder(config: VKApiConfig): VKMethodCall.Builder {
        // The config argument is not used here.
        return SuperMethodCall.Builder().forceRemoveAccessToken(forceRemoveAccessToken)
    }

    /**
     * Returns this request so the call can be chained with others.
     */
    fun forceRemoveAccessToken(remove: Boolean): BaseAuthRequest<T> {
        forceRemoveAccessToken = remove
        return this
    }

    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    override fun onExecute(manager: VKApiManager): T {
        // Added on each execution from the manager's config, before the base class runs the
        // request.
        addParam("v", manager.config.version)
        return super.onExecute(manager)
    }

}
