// Stand-in for the VK SDK's Sber ID sign-in manager (outside SDK, not served): no Sber ID app is
// configured, the sign-in opens nothing and no activity result is taken as its own.
package com.vk.auth.oauth.sber

import android.app.Activity
import android.content.Context
import android.content.Intent

object VkSberOauthManager {

    fun getSberClientId(context: Context): String = ""

    fun getSberScopes(context: Context): String = ""

    fun getSberRedirectUrl(context: Context): String = ""

    fun startAuth(activity: Activity, codeVerifier: String, uriBuilder: VkSberUriBuilder) {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): VkSberAuthResult = VkSberAuthResult.Invalid
}
