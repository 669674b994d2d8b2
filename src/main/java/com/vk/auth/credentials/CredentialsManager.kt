/*
 * Declares the operations for looking up, saving and deleting stored auth credentials and for
 * registering result callbacks. It also supplies DUMMY, a shared no-op implementation that does
 * nothing for every operation except the lookup, which fails at once.
 */
package com.vk.auth.credentials

import com.vk.auth.api.models.AuthCredentials

interface CredentialsManager {

    companion object {
        private val dummy = object : CredentialsManager {
            override fun checkForStoredCredentials(callback: CredentialsCallback?) {
                // Answers with failure immediately, so a caller awaiting the check still proceeds;
                // with a null callback nothing is reported.
                callback?.onCredentialsRetrieveFail()
            }

            override fun delete(credentials: AuthCredentials) = Unit

            override fun addCallback(callback: CredentialsCallback) = Unit

            override fun removeCallback(callback: CredentialsCallback) = Unit

            override fun save(credentials: AuthCredentials) = Unit
        }

        val DUMMY: CredentialsManager
            get() = dummy
    }

    fun checkForStoredCredentials(callback: CredentialsCallback?)

    fun delete(credentials: AuthCredentials)

    fun addCallback(callback: CredentialsCallback)

    fun removeCallback(callback: CredentialsCallback)

    fun save(credentials: AuthCredentials)
}
