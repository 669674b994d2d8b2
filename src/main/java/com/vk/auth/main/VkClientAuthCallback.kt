/*
 * Extends AuthCallback with a silent-auth hook plus no-op default hooks for other login routes.
 */
package com.vk.auth.main

import com.vk.auth.ui.fastlogin.VkExternalService
import com.vk.silentauth.SilentAuthInfo

interface VkClientAuthCallback : AuthCallback {

    fun onSilentAuth(user: SilentAuthInfo)

    fun onSberIdSilentAuth(user: SilentAuthInfo) {
    }

    fun onExternalServiceAuth(service: VkExternalService) {
    }

}
