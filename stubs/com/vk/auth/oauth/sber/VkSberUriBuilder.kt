// Stand-in for the VK SDK's Sber ID sign-in address builder (outside SDK, not served): it keeps
// the values that the sign-in request would carry.
package com.vk.auth.oauth.sber

class VkSberUriBuilder {

    var clientId: String? = null
        private set
    var scope: String? = null
        private set
    var state: String? = null
        private set
    var nonce: String? = null
        private set
    var redirectUri: String? = null
        private set
    var codeChallenge: String? = null
        private set
    var codeChallengeMethod: String? = null
        private set

    fun clientID(clientId: String) = apply { this.clientId = clientId }

    fun scope(scope: String) = apply { this.scope = scope }

    fun state(state: String) = apply { this.state = state }

    fun nonce(nonce: String) = apply { this.nonce = nonce }

    fun redirectUri(redirectUri: String) = apply { this.redirectUri = redirectUri }

    fun codeChallenge(codeChallenge: String) = apply { this.codeChallenge = codeChallenge }

    fun codeChallengeMethod(method: String) = apply { this.codeChallengeMethod = method }
}
