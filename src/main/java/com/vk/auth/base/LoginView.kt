/*
 * View contract for login screens: lock the login button, prefill credentials.
 */
package com.vk.auth.base

interface LoginView : AuthView {
    fun setLoginButtonLocked(isLocked: Boolean)
    fun fillLoginAndPassword(login: String, password: String?)
}
