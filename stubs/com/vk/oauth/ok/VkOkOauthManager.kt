// Stand-in for the VK SDK's OK (Odnoklassniki) sign-in manager (outside SDK, not served): no OK
// app is configured, and no result is ever taken as its own.
package com.vk.oauth.ok

import android.content.Context
import android.content.Intent
import ru.ok.android.sdk.OkListener

object VkOkOauthManager {

    fun getAppId(context: Context): String = ""

    fun getAppKey(context: Context): String = ""

    fun getOkRedirectUri(context: Context): String = ""

    /**
     * False: the result is not an OK sign-in result.
     */
    fun onOAuthCodeFlowResult(requestCode: Int, resultCode: Int, data: Intent?, listener: OkListener): Boolean = false
}
