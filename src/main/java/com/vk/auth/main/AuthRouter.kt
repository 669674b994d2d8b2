/*
 * Navigation targets of the auth flow; implementations open each screen from the arguments given,
 * such as auth state, phone, sid or URL.
 */
package com.vk.auth.main

import com.vk.auth.verification.base.CodeState
import com.vk.superapp.core.api.models.BanInfo

interface AuthRouter {
    fun openLanding()
    fun openBaseCheck(
        authState: VkAuthState,
        phone: String,
        sid: String,
        codeState: CodeState,
        isSignUp: Boolean
    )

    /**
     * Login defaults to an empty string when the caller has none to prefill.
     */
    fun openEnterLoginPassword(withLogin: Boolean, login: String = "")
    fun openEnterPhone(authState: VkAuthState, phone: String)
    fun openBanScreen(banInfo: BanInfo)
    fun openLibVerifyCheck(authState: VkAuthState, phone: String, sid: String, login: String)
    /**
     * Callers that pass no reason get UnknownRestoreReason, and login may be null.
     */
    fun openRestore(login: String?, reason: RestoreReason = UnknownRestoreReason)
    fun openUrlCheck(authState: VkAuthState, url: String)
    fun openUrl(url: String)
    fun openEmailApp(email: String)
    fun openExchangeLogin()
}
