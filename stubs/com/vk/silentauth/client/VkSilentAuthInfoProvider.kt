// Stand-in for the VK silent sign-in client (outside SDK, not served): it finds no VK app on the
// device that could sign a user in, so it offers no users.
package com.vk.silentauth.client

import android.content.Context
import com.vk.silentauth.SilentAuthInfo

class VkSilentAuthInfoProvider(context: Context) : SilentAuthInfoProvider {

    override fun canUsersExist(): Boolean = false

    override fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo> = emptyList()
}
