/*
 * Groups the model, router, credentials manager and stat sender that AuthLib reads from its stored
 * config.
 */
package com.vk.auth.main

import com.vk.auth.credentials.CredentialsManager

abstract class AuthConfig<M : AuthModel, R : AuthRouter> {
    abstract val model: M
    abstract val router: R
    abstract val credentialsManager: CredentialsManager
    abstract val statSender: AuthStatSender
}
