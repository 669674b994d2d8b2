/*
 * Callback contract for a credentials lookup: either retrieved credentials with a saved flag, or a
 * failure.
 */
package com.vk.auth.credentials

import com.vk.auth.api.models.AuthCredentials

interface CredentialsCallback {

    fun onCredentialsRetrieve(credentials: AuthCredentials, isSaved: Boolean)

    fun onCredentialsRetrieveFail()
}
