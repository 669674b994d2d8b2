// Stand-in for the VK SDK's OK (Odnoklassniki) sign-in screen (outside SDK, not served): the OK
// sign-in is not offered, so starting it opens nothing.
package com.vk.oauth.ok

import android.app.Activity

class VkOkAuthActivity {

    companion object {
        @JvmStatic
        fun startAuth(activity: Activity, appId: String, appKey: String, redirectUri: String) {
        }
    }
}
