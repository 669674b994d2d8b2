/*
 * Base sign-up config whose subclasses must supply a strategy.
 */
package com.vk.auth.main

import android.os.Bundle

abstract class SignUpConfig(savedInstanceState: Bundle?) : AuthConfig<SignUpModel, SignUpRouter>() {
    /**
     * A null bundle or a missing entry falls back to a new holder.
     */
    val dataHolder = savedInstanceState?.getParcelable<SignUpDataHolder>("___VkAuthLib_SignUpDataHolder___") ?: SignUpDataHolder()

    abstract val strategy: SignUpStrategy
}
