package com.vk.auth

import android.os.Bundle
import com.vk.auth.credentials.CredentialsManager
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpConfig
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter

/**
 * A sign-up configuration with the given model and router, no stored credentials and no
 * statistics.
 */
internal abstract class DefaultSignUpConfig<M : SignUpModel, R : SignUpRouter>(
    savedInstanceState: Bundle?,
    final override val model: M,
    final override val router: R
) : SignUpConfig(savedInstanceState) {

    override val credentialsManager: CredentialsManager = CredentialsManager.DUMMY

    override val statSender: AuthStatSender = AuthStatSender.DUMMY
}
