/*
 * Receives auth results and sign-up events; every method defaults to doing nothing, so
 * implementers override only what they need.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult

interface AuthCallback {
    fun onAuth(authResult: AuthResult) = Unit

    @Deprecated("")
    fun onSignUp() = Unit

    /**
     * By default this falls through to the deprecated no-argument overload, so callbacks that
     * override only that one still get notified.
     */
    fun onSignUp(code: Int, signUpData: SignUpData) = onSignUp()
}
