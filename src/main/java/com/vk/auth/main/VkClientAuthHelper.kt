/*
 * Signs in with an exchange token by passing the library's app context, auth model and users store
 * to AuthHelper.auth, and returns that observable of AuthResult.
 */
package com.vk.auth.main

import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import io.reactivex.Observable

object VkClientAuthHelper {

    fun authByExchangeToken(exchangeToken: String): Observable<AuthResult> {
        return AuthHelper.auth(
                VkClientAuthLib.appContext,
                VkClientAuthLib.authModel,
                exchangeToken,
                0,
                AuthLibBridge.usersStore
        )
    }
}
