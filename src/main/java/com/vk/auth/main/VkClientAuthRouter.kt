/*
 * Opens the client auth flow's screens through the base sign-up router. Each create*OpenInfo
 * method bundles a fragment, a tag and that fragment's arguments into an OpenInfo. The matching
 * open method passes that bundle to the inherited open. Because the create methods are open or
 * overridden, a subclass can swap a screen without touching the open methods. The avatar picker is
 * a separate activity started for a result. Opening the phone entry screen can instead finish the
 * activity when finishOnEnterPhone is set.
 */
package com.vk.auth.main

import android.content.Intent

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.vk.auth.DefaultAuthRouter
import com.vk.auth.DefaultSignUpRouter
import com.vk.auth.RestoreUtils
import com.vk.auth.avatarpicker.AuthAvatarPickerActivity
import com.vk.auth.ui.askpassword.VkAskPasswordBottomSheetFragment
import com.vk.auth.vkui.blocked.BlockedAuthVkUiFragment
import com.vk.auth.vkui.restore.RestoreAuthVkUiFragment
import com.vk.superapp.core.api.models.BanInfo

internal open class VkClientAuthRouter(
    activity: VkClientAuthActivity,
    fragmentManager: FragmentManager,
    @IdRes containerId: Int,
    private val finishOnEnterPhone: Boolean
) : DefaultSignUpRouter(activity, fragmentManager, containerId) {

    protected open fun createAskPasswordOpenInfo(hash: String): DefaultAuthRouter.OpenInfo {
        return DefaultAuthRouter.OpenInfo(VkAskPasswordBottomSheetFragment(),
            TAG_ASK_PASSWORD,
            VkAskPasswordBottomSheetFragment.createArgs(hash),
            false,
            false)
    }

    override fun createBanScreenOpenInfo(banInfo: BanInfo): DefaultAuthRouter.OpenInfo {
        return DefaultAuthRouter.OpenInfo(screen = BlockedAuthVkUiFragment(),
            tag = TAG_BANNED,
            args = BlockedAuthVkUiFragment.createArgs(banInfo))
    }

    override fun createEnterPhoneSignUpOpenInfo(login: String?): DefaultAuthRouter.OpenInfo {
        // Reuses the base screen, tag and arguments and changes only the root flag on the returned
        // info.
        return super.createEnterPhoneSignUpOpenInfo(login).apply {
            setMakeAsRoot(true)
        }
    }

    override fun createRestoreOpenInfo(
        login: String?,
        restoreReason: RestoreReason
    ): DefaultAuthRouter.OpenInfo {
        // The restore URL and the login query parameter are both derived from restoreReason, so
        // the same login can yield different arguments for different reasons.
        val restoreUrl = RestoreUtils.getUrlFrom(restoreReason)
        val loginQueryParameter = RestoreUtils.getLoginQueryParameter(login, restoreReason)
        return DefaultAuthRouter.OpenInfo(screen = RestoreAuthVkUiFragment(),
            tag = TAG_RESTORE,
            args = RestoreAuthVkUiFragment.createArgs(restoreUrl, loginQueryParameter))
    }

    fun openAskPassword(extendHash: String) {
        open(createAskPasswordOpenInfo(extendHash))
    }

    override fun openAvatarPicker(fragment: Fragment, requestCode: Int) {
        // The result is delivered to the given fragment with this requestCode, not to the router.
        fragment.startActivityForResult(Intent(activity, AuthAvatarPickerActivity::class.java), requestCode)
    }

    override fun openBanScreenInternal(banInfo: BanInfo) {
        open(createBanScreenOpenInfo(banInfo))
    }

    override fun openEnterPhoneInternal(login: String?) {
        // With finishOnEnterPhone set, the whole activity closes instead of showing the phone
        // screen, and login is never forwarded.
        if (!finishOnEnterPhone) {
            super.openEnterPhoneInternal(login)
        } else {
            activity.finish()
        }
    }

    override fun openRestoreInternal(login: String?, restoreReason: RestoreReason) {
        open(createRestoreOpenInfo(login, restoreReason))
    }

    companion object {
        /**
         * These tags are passed in each OpenInfo and keep the three screens' tags distinct from
         * each other.
         */
        private const val TAG_ASK_PASSWORD = "ASK_PASSWORD"
        private const val TAG_BANNED = "BANNED"
        private const val TAG_RESTORE = "RESTORE"
    }

}
