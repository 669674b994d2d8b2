package com.vk.superapp.core.api

import com.vk.api.sdk.VKMethodCall

/**
 * A method call that may go to its own address instead of the API endpoint, and may be sent
 * without the access token.
 */
open class SuperMethodCall(b: Builder) : VKMethodCall(b) {
    val url: String? = b.url
    val forceRemoveAccessToken: Boolean = b.forceRemoveAccessToken

    open class Builder : VKMethodCall.Builder() {
        var url: String? = null
            protected set
        var forceRemoveAccessToken: Boolean = false
            protected set

        open fun url(url: String?): Builder = apply { this.url = url }

        open fun forceRemoveAccessToken(remove: Boolean): Builder = apply { this.forceRemoveAccessToken = remove }

        override fun build(): SuperMethodCall = SuperMethodCall(this)
    }
}
