/*
 * Acts as a single AuthCallback that forwards each event to every registered callback, so AuthLib
 * can hand out one combined listener.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.core.extensions.forEachSafe
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.CopyOnWriteArraySet

internal object AuthCallbackAdapter : AuthCallback {

    /**
     * Adding the same callback twice keeps one entry, and iteration runs over a snapshot, so
     * callbacks may register or unregister during dispatch.
     */
    private val callbacks = CopyOnWriteArraySet<AuthCallback>()

    fun addCallback(callback: AuthCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }

    fun forEach(block: (AuthCallback) -> Unit) {
        callbacks.forEachSafe(WebLogger::e, block)
    }

    override fun onAuth(authResult: AuthResult) {
        forEach { it.onAuth(authResult) }
    }

    override fun onSignUp() {
        forEach { it.onSignUp() }
    }

    /**
     * Each listener's own two-argument onSignUp runs, and its default reaches that listener's
     * no-argument overload, not this adapter's.
     */
    override fun onSignUp(code: Int, signUpData: SignUpData) {
        forEach { it.onSignUp(code, signUpData) }
    }
}
