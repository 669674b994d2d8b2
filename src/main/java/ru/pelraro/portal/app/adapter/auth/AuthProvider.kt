package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

interface AuthProvider {

    val webSessionCookieProvider: WebSessionCookieProvider

    /**
     * TAuthInfo is contravariant, so a callback for a supertype can stand in for one expecting a
     * narrower info type.
     */
    interface AuthCallback<in TAuthInfo> {
        fun onSuccess(authInfo: TAuthInfo)
        fun onFailure()
    }

    interface AuthFailureListener {
        fun handleAuthFailure(errorMessage: String, onConfirm: () -> Unit, onDismiss: () -> Unit)
    }
}
