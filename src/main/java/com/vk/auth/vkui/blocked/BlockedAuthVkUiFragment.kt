/*
 * Opens the blocked-account web page. createArgs builds an https URL on the configured host with
 * the device language and the member's first name, and stores the ban's access token and secret in
 * the same bundle. The bridge later reads them back from the fragment arguments and hands them to
 * the page as auth data.
 */
package com.vk.auth.vkui.blocked

import android.net.Uri
import android.os.Bundle
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.AuthUtils
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.bridges.dto.AuthData
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.core.api.models.BanInfo

internal class BlockedAuthVkUiFragment : BaseAuthVkUiFragment() {

    companion object {
        fun createArgs(banInfo: BanInfo): Bundle {
            val name = banInfo.memberName
            val url = Uri.Builder()
                .scheme("https")
                .authority(VkClientAuthLib.vkUiHost)
                .appendPath("blocked")
                .appendQueryParameter("lang", AuthUtils.deviceLang)
                .appendQueryParameter("first_name", name ?: "")
                .build()
                .toString()
            return VkBrowserFragment.createArgs(url).apply {
                putString("accessToken", banInfo.accessToken)
                putString("secret", banInfo.secret)
            }
        }
    }

    /**
     * Inner so it can read the hosting fragment's arguments.
     */
    inner class BlockedBridge(authPresenter: VkUiView.Presenter) : BaseAuthJsBrowserBridge(authPresenter) {
        override fun getAuth(): AuthData {
            // Token and secret come back null if the arguments or keys are missing.
            return AuthData(
                arguments?.getString("accessToken"),
                0,
                arguments?.getString("secret")
            )
        }
    }

    override fun provideBridge() = BlockedBridge(presenter)
}
