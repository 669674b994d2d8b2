/*
 * Adds Facebook login to an auth presenter: a lazily created Facebook model runs the login flow,
 * and activity results go to it before the base presenter handles them. The inner token listener
 * turns a received token into an external-service auth via doAuth, or shows a generic error.
 * Facebook auth counts as available only when an app from a fixed package list is installed and
 * the model reports it enabled.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.common.R
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthState

abstract class FacebookAuthPresenter<V : AuthView> : BaseAuthPresenter<V>() {
    private val facebookModel by lazy { authModel.createFacebookModel() }

    private val facebookTokenListener by lazy { FacebookTokenListener() }

    // Cached result of the installed-app check
    private var facebookInstalled: Boolean? = null

    private fun isFacebookAppInstalled(context: Context): Boolean {
        val installed = facebookInstalled
        // Once stored, the cached value is reused for the presenter's lifetime, so installing or
        // removing an app later is not noticed.
        if (installed != null) return installed
        // The fold ORs every package check, so the result is true if any one of the listed
        // packages is installed.
        val localFacebookInstalled = facebookAppPackages.fold(false) { acc, it -> acc or VKUtils.isAppInstalled(context, it) }
        facebookInstalled = localFacebookInstalled
        return localFacebookInstalled
    }

    open fun onFBLoginClick(fragment: Fragment) {
        facebookModel.loginWithFacebook(fragment, facebookTokenListener)
    }

    fun isFBAuthAvailable(context: Context): Boolean {
        return isFacebookAppInstalled(context) && facebookModel.isFacebookAuthEnabled()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        facebookModel.onActivityResult(requestCode, resultCode, data)
        // The Facebook model sees every result first, but only the base presenter's answer decides
        // whether the result counts as handled.
        return super.onActivityResult(requestCode, resultCode, data)
    }

    private inner class FacebookTokenListener : AuthModel.FacebookTokenListener {
        override fun onTokenFail() {
            view?.showErrorMessage(getString(R.string.vk_auth_error))
        }

        override fun onTokenGotten(token: String) {
            doAuth(VkAuthState.byExternalService("facebook", token))
        }
    }

    companion object {
        private val facebookAppPackages = arrayOf(
            "com.facebook.orca",
            "com.facebook.katana",
            "com.example.facebook",
            "com.facebook.android"
        )
    }
}
