/*
 * Adapts the sign-up strategy for the client auth flow, passing every dependency through unchanged
 * and fixing anonymousConfirmed2FA to false. Its single override handles the "not my account"
 * action with a bottom sheet that asks whether the found profile belongs to the user. The positive
 * button sends the user to the login and password screen. The negative button continues to the
 * phone data screen, or shows an unavailable-account modal when the profile has two-factor auth.
 * Both buttons share one listener that branches on the button id.
 */
package com.vk.auth.main

import android.content.Context
import android.content.DialogInterface

import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.client.R
import com.vk.auth.unavailable.UnavailableAccountModal
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.palette.VkThemeHelperBase

internal open class VkClientAuthStrategy(
    context: Context,
    signUpDataHolder: SignUpDataHolder,
    router: VkClientAuthRouter,
    signUpModel: SignUpModel,
    statSender: AuthStatSender?,
    usersStore: UsersStore?,
    trustedHashProvider: TrustedHashProvider?,
    signUpDataScreenOrder: List<SignUpRouter.DataScreen>
) : SignUpStrategy(
    context,
    signUpDataHolder,
    router,
    signUpModel,
    statSender,
    usersStore,
    trustedHashProvider,
    signUpDataScreenOrder = signUpDataScreenOrder,
    anonymousConfirmed2FA = false
) {

    override fun onNotMyAccountClick(
        profileInfo: ProfileInfo,
        phone: String,
        authDelegate: VkAuthActionsDelegate
    ) {
        // The cast requires the sign-up router to be a VkClientAuthRouter; a null or different
        // router makes it throw before any dialog is shown.
        val context = (getSignUpRouter() as VkClientAuthRouter).activity

        val modalIcon = context.getDrawable(R.drawable.vk_ic_user_circle_outline_56)?.apply {
            // Mutating first gives this drawable its own state, so the tint does not spread to
            // other drawables loaded from the same resource.
            mutate()
            setTint(VkThemeHelperBase.resolveColor(context, R.attr.vk_landing_primary_button_background))
        }

        val onClickListener = object : ModalDialogInterface.OnClickListener {
            override fun onClick(which: Int) {
                // Any button id other than positive or negative falls through and does nothing.
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        getSignUpRouter()?.openEnterLoginPassword(true)
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // Profiles with two-factor auth cannot continue to the phone screen and
                        // are shown the unavailable-account modal instead.
                        if (profileInfo.has2FA) {
                            UnavailableAccountModal(profileInfo, phone).open(context)
                        } else {
                            openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
                        }
                    }
                }
            }
        }

        // "NotMyAccount" is the tag passed to show for this sheet.
        ModalBottomSheet.Builder(context)
            .setIcon(modalIcon)
            .setTitle(R.string.vk_connect_profile_exists_question)
            .setPositiveButton(R.string.vk_connect_profile_exists_yes, onClickListener)
            .setNegativeButton(R.string.vk_connect_profile_exists_no, onClickListener)
            .show("NotMyAccount")
    }
}
