// Stand-in for the VK Connect SDK's account restore screen (outside SDK, not served): like the
// blocked screen beside it, it shows VK's restore page (the address that RestoreUtils builds, else
// the plain restore page) with the login, if any, in the query.
package com.vk.auth.vkui.restore

import android.net.Uri
import android.os.Bundle
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.browser.ui.VkBrowserFragment

internal class RestoreAuthVkUiFragment : BaseAuthVkUiFragment() {

    companion object {
        private const val RESTORE_URL = "https://static.vk.com/restore"

        fun createArgs(restoreUrl: String?, login: String?): Bundle {
            val builder = Uri.parse(restoreUrl ?: RESTORE_URL).buildUpon()
            if (login != null) builder.appendQueryParameter("login", login)
            return VkBrowserFragment.createArgs(builder.build().toString())
        }
    }
}
