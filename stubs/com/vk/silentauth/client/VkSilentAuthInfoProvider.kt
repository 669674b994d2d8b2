// Stand-in for the VK silent sign-in client (outside SDK, not served): the VK users that VK's apps
// have signed in on this device are the stand-in's seed (their tokens are the ones the mail server
// stand-in's seed binds to mailboxes).
package com.vk.silentauth.client

import android.content.Context
import com.vk.silentauth.SilentAuthInfo

class VkSilentAuthInfoProvider(context: Context) : SilentAuthInfoProvider {

    override fun canUsersExist(): Boolean = true

    override fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo> = SEED

    companion object {
        /** Bob has a mailbox bound to his VK user (the mail stand-in's seed); Nina has none. */
        val SEED = listOf(
            SilentAuthInfo(7001, "vk-device-7001", "vk-token-bob", Long.MAX_VALUE, "Bob", null, null, null, "Petrov", "+79990003344", null),
            SilentAuthInfo(7002, "vk-device-7002", "vk-token-nina", Long.MAX_VALUE, "Nina", null, null, null, "Orlova", "+79990007788", null)
        )
    }
}
