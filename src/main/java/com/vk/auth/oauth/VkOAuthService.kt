/*
 * Lists the external sign-in services; only SBER, MAILRU and OK have initiators in the presenter.
 */
package com.vk.auth.oauth

enum class VkOAuthService {
    SBER,
    MAILRU,
    FB,
    GOOGLE,
    OK
}
