/*
 * Supplies the web session cookie provider and asynchronous refresh of code or access-token
 * credentials for an Android account. Both refresh methods report through an AuthCallback and by
 * default call onFailure at once, so an implementation overrides only the kinds it supports.
 */
package ru.pelraro.portal.app.adapter.auth

import android.accounts.Account
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

interface AuthProvider {

    val webSessionCookieProvider: WebSessionCookieProvider

    fun updateCodeAuthInfo(androidAccount: Account, account: HostAccountInfo, callback: AuthCallback<CodeAuthInfo>) {
        callback.onFailure()
    }

    fun updateAccessTokenAuthInfo(androidAccount: Account, account: HostAccountInfo, callback: AuthCallback<AccessTokenAuthInfo>) {
        callback.onFailure()
    }

    /**
     * Contravariant in the info type, so a callback that accepts a supertype can serve either
     * refresh method.
     */
    interface AuthCallback<in TAuthInfo> {
        fun onSuccess(authInfo: TAuthInfo)
        fun onFailure()
    }

    interface AuthFailureListener {
        /**
         * Mirrors AuthManager.AuthFailureHandler in reverse: here handleAuthFailure is the default
         * and forwards to onWebViewAuthFailed, putting the error message in the login slot.
         */
        fun handleAuthFailure(errorMessage: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
            onWebViewAuthFailed(errorMessage, onConfirm, onDismiss)

        fun onWebViewAuthFailed(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit)
    }
}
