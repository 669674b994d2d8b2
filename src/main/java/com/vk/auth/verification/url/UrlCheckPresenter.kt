/*
 * Finishes a URL-based check, either by logging in with the returned token or by re-running auth
 * from the stored state.
 */
package com.vk.auth.verification.url

import com.vk.auth.AuthHelper
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.VkAuthState
import com.vk.auth.verification.base.CheckView

open class UrlCheckPresenter(
    private val authState: VkAuthState
) : BaseAuthPresenter<CheckView>() {

    override val authScreen = AuthStatSender.Screen.URL_CHECK

    fun onCheckCompleted(authRequired: Boolean, token: String?, username: String?, authConstructorId: Int?) {
        // Both token and authConstructorId are needed to log in directly. Without them,
        // authRequired decides the fallback, and with neither, nothing happens.
        if (token != null && authConstructorId != null) {
            AuthHelper.auth(appContext, token, username, authConstructorId, authModel, usersStore).run()
        } else if (authRequired) {
            doAuth(authState)
        }
    }

}
