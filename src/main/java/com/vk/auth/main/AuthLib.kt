/*
 * Keeps one active SignUpConfig and exposes its parts to the auth flow; every accessor that reads
 * the config throws until init or update has stored one. Callback registration is delegated to
 * AuthCallbackAdapter, and funnel tracking is started in init and saved in saveState next to the
 * config's data holder.
 */
package com.vk.auth.main

import android.content.Context
import android.os.Bundle
import com.vk.auth.credentials.CredentialsManager
import com.vk.registration.funnels.RegistrationFunnelsTracker

object AuthLib {

    private var config: SignUpConfig? = null

    internal val authRouter: AuthRouter
        get() = authConfig.router

    internal val authStatSender: AuthStatSender
        get() = authConfig.statSender

    val combinedAuthCallback: AuthCallback
        get() = AuthCallbackAdapter

    internal val credentialsManager: CredentialsManager
        get() = authConfig.credentialsManager

    internal val signUpDataHolder: SignUpDataHolder
        get() = requireSignUpConfig().dataHolder

    internal val signUpRouter: SignUpRouter
        get() = requireSignUpConfig().router

    internal val signUpStrategy: SignUpStrategy
        get() = requireSignUpConfig().strategy

    fun addAuthCallback(callback: AuthCallback) = AuthCallbackAdapter.addCallback(callback)

    fun removeAuthCallback(callback: AuthCallback) = AuthCallbackAdapter.removeCallback(callback)

    fun forEachCallback(action: (AuthCallback) -> Unit) = AuthCallbackAdapter.forEach(action)

    /**
     * Throws IllegalStateException with "Auth lib wasn't initialized" while no config is stored,
     * for example before init or after release.
     */
    val authConfig: AuthConfig<*, *>
        get() = config ?: error("Auth lib wasn't initialized")

    /**
     * Reached only after authConfig has returned a non-null config, so a missing config fails with
     * the first message, not this one.
     */
    private fun requireSignUpConfig() = checkNotNull(authConfig as? SignUpConfig) {
        "Auth lib was initialized with wrong config"
    }

    /**
     * Only init starts funnel tracking; update swaps the config without touching the tracker.
     */
    fun init(context: Context, config: SignUpConfig, bundle: Bundle?) {
        this.config = config
        RegistrationFunnelsTracker.init(context, bundle)
    }

    @Deprecated("")
    fun release() {
        config = null
    }

    /**
     * Clears only when the given config equals the stored one, so releasing a config that has
     * already been replaced keeps the newer config.
     */
    fun release(configToRelease: SignUpConfig) {
        if (configToRelease == config) {
            config = null
        }
    }

    fun saveState(outState: Bundle) {
        RegistrationFunnelsTracker.saveState(outState)
        config?.let {
            // The data holder is written under this fixed key; when no config is stored, only the
            // tracker state is saved.
            outState.putParcelable("___VkAuthLib_SignUpDataHolder___", it.dataHolder)
        }
    }

    fun update(config: SignUpConfig) {
        this.config = config
    }
}
