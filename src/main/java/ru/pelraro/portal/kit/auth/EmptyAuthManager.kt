/*
 * A do-nothing AuthManager: it keeps no failure handler or listeners, has no account info and
 * ignores logout, while its auth provider hands out a cookie provider that works without web
 * session cookies.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider
import ru.pelraro.portal.app.adapter.web.WithoutWebSessionCookieProvider

class EmptyAuthManager : AuthManager {
    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {
    }

    override val accountInfo: HostAccountInfo? = null

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {
    }

    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {
    }

    override fun logout() {
    }

    /**
     * A new provider object, and a new cookie provider, is built on every read, so callers cannot
     * rely on getting the same instance twice.
     */
    override val authProvider: AuthProvider
        get() = object : AuthProvider {
            override val webSessionCookieProvider: WebSessionCookieProvider
                get() = WithoutWebSessionCookieProvider()
        }
}
