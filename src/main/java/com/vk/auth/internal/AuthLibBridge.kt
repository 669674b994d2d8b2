/*
 * Holds the shared library configuration for the whole process. init must run before any property
 * is read, because each getter reads the lateinit config and otherwise throws
 * UninitializedPropertyAccessException. The getters read at call time, so a later init call
 * changes what every reader sees.
 */
package com.vk.auth.internal

import android.annotation.SuppressLint
import android.content.Context
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore
import com.vk.auth.main.VkClientUiInfo

/**
 * The config held here contains a Context, which is why the static-field lint warning is
 * suppressed.
 */
@SuppressLint("StaticFieldLeak")
internal object AuthLibBridge {

    private lateinit var config : VkConnectCommonConfig

    fun init(config : VkConnectCommonConfig) {
        this.config = config
    }

    const val VK_CONNECT_PROMO_URL = "https://connect.vk.com/promo"
    const val VK_CONNECT_TERMS_URL = "https://connect.vk.com/terms"
    const val VK_CONNECT_PRIVACY_URL = "https://connect.vk.com/privacy"

    val uiManager: AuthUiManager
        get() = config.uiManager
    val clientInfo: VkClientUiInfo?
        get() = config.clientInfo
    val signUpModel: SignUpModel
        get() = config.signUpModel
    val usersStore: UsersStore?
        get() = config.usersStore
    val libverifyControllerProvider: LibverifyControllerProvider?
        get() = config.libverifyControllerProvider
    val trustedHashProvider: TrustedHashProvider?
        get() = config.trustedHashProvider
    val appContext: Context
        get() = config.appContext
}
