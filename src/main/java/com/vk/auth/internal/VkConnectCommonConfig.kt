/*
 * An immutable bundle of the auth library's collaborators that can only be created through the
 * nested Builder, because the constructor is private. Each setter returns the builder for
 * chaining, and build copies the values set so far. signUpModel and uiManager are required: build
 * throws UninitializedPropertyAccessException if either was never set. The other optional fields
 * default to null.
 */
package com.vk.auth.internal

import android.content.Context
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo

internal class VkConnectCommonConfig private constructor(
    val appContext : Context,
    val clientInfo: VkClientUiInfo?,
    val signUpModel: SignUpModel,
    val uiManager: AuthUiManager,
    val trustedHashProvider: TrustedHashProvider?,
    val usersStore: UsersStore?,
    val libverifyControllerProvider: LibverifyControllerProvider?
) {

    class Builder(context: Context) {
        /**
         * Takes the application context of the given context, so an Activity passed in is not kept
         * by the config.
         */
        private val appContext = context.applicationContext
        private var clientInfo: VkClientUiInfo? = null
        private lateinit var signUpModel: SignUpModel
        private lateinit var uiManager: AuthUiManager
        private var trustedHashProvider: TrustedHashProvider? = null
        private var usersStore: UsersStore? = null
        private var libverifyControllerProvider: LibverifyControllerProvider? = null

        /**
         * Each call creates a new config from the builder's current values, so changing the
         * builder afterwards does not affect configs already built.
         */
        fun build() = VkConnectCommonConfig(
            appContext = appContext,
            clientInfo = clientInfo,
            signUpModel = signUpModel,
            uiManager = uiManager,
            trustedHashProvider = trustedHashProvider,
            usersStore = usersStore,
            libverifyControllerProvider = libverifyControllerProvider
        )

        /**
         * The parameter is non-null, so once clientInfo is set it cannot be set back to null
         * through this builder.
         */
        fun setClientInfo(clientInfo: VkClientUiInfo) = apply {
            this.clientInfo = clientInfo
        }

        fun setSignUpModel(signUpModel: SignUpModel) = apply {
            this.signUpModel = signUpModel
        }

        fun setUiManager(uiManager: AuthUiManager) = apply {
            this.uiManager = uiManager
        }

        /**
         * Accepts null, so a provider set earlier can be cleared before build.
         */
        fun setTrustedHashProvider(hashProvider: TrustedHashProvider?) = apply {
            this.trustedHashProvider = hashProvider
        }

        fun setUsersStore(usersStore: UsersStore?) = apply {
            this.usersStore = usersStore
        }

        fun setLibverifyControllerProvider(libverifyControllerProvider: LibverifyControllerProvider?) =
            apply {
                this.libverifyControllerProvider = libverifyControllerProvider
            }
    }
}
