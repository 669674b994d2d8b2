// Stand-in for the VK Connect SDK's token extension call to VK's sign-in server (outside SDK and
// server, not served): no token is extended here, so the call fails and the caller keeps the
// error it had.
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.models.AuthResult

class ExtendTokenCommand(
    private val oauthHost: String,
    private val appId: Int,
    private val accessToken: String,
    private val password: String,
    private val extendHash: String
) : ApiCommand<AuthResult>() {

    override fun onExecute(manager: VKApiManager): AuthResult {
        throw UnsupportedOperationException("VK token extension is not available")
    }
}
