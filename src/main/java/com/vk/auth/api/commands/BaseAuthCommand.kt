/*
 * Base for auth commands that build their query URL themselves: parameters accumulate in insertion
 * order, onExecute adds version, language and device id from the manager's config, appends
 * everything to the URL and hands the builder to the subclass's onExecuteInternal.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.AuthExceptions
import com.vk.auth.api.models.AuthResult
import com.vk.superapp.core.api.SuperappApiManager

abstract class BaseAuthCommand(protected val url: String, clientId: Int, clientSecret: String?) : ApiCommand<AuthResult>() {

    /**
     * Insertion-ordered, and a repeated key replaces its value in place, so executing twice sends
     * no duplicate parameters.
     */
    private val params = LinkedHashMap<String, String>()

    init {
        addParam("client_id", clientId.toString())
        if (clientSecret != null) addParam("client_secret", clientSecret)
    }

    fun addParam(key: String, value: String): BaseAuthCommand {
        params[key] = value
        return this
    }

    abstract fun onExecuteInternal(uriBuilder: Uri.Builder, manager: SuperappApiManager): AuthResult

    @Throws(
        AuthExceptions.NeedValidationException::class,
        AuthExceptions.IncorrectLoginDataException::class,
        AuthExceptions.ExchangeTokenException::class,
        AuthExceptions.InvalidRequestException::class,
        AuthExceptions.BannedUserException::class
    )
    final override fun onExecute(manager: VKApiManager): AuthResult {
        // Any other manager type makes this cast throw ClassCastException.
        manager as SuperappApiManager

        val apiConfig = manager.config
        addParam("v", apiConfig.version)
        addParam("lang", apiConfig.lang)
        // An empty device id is left out of the query.
        if (apiConfig.deviceId.value.isNotEmpty()) {
            addParam("device_id", apiConfig.deviceId.value)
        }

        val uriBuilder = Uri.parse(url).buildUpon()
        for (param in params.entries) {
            uriBuilder.appendQueryParameter(param.key, param.value)
        }

        return onExecuteInternal(uriBuilder, manager)
    }

}
