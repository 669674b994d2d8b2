package com.vk.auth.ui.fastlogin

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.auth.client.R
import com.vk.auth.oauth.VkOAuthService

/**
 * A service of another company whose account can sign in to VK Connect, with its login button.
 * iconTint 0 keeps the icon's own colours.
 */
enum class VkExternalService(
    val alias: String,
    val oAuthService: VkOAuthService,
    @DrawableRes val icon28: Int,
    @ColorRes val iconTint: Int,
    @StringRes val serviceName: Int,
    val useServiceNameAsText: Boolean
) {
    Sberbank("sber", VkOAuthService.SBER, R.drawable.vk_logo_sber_28, R.color.vk_sber_id_button_icon,
        R.string.vk_connect_sber_id_login, true)
}
