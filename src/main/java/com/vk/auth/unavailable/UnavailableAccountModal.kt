/*
 * Offers the same choice as the unavailable-account fragment, but in a modal bottom sheet opened
 * on a given activity. It makes its own UnavailableAccountPresenter and a tinted phone icon. One
 * listener serves both buttons: BUTTON_POSITIVE goes to support, BUTTON_NEUTRAL goes to trying
 * another phone, and any other value is ignored. The message here is plain text with no colored
 * span on the number.
 */
package com.vk.auth.unavailable

import android.app.Activity
import android.content.DialogInterface
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.client.R
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.palette.VkThemeHelperBase

class UnavailableAccountModal(
        private val profileInfo: ProfileInfo,
        private val phone: String
) {

    fun open(activity: Activity) {
        val presenter = UnavailableAccountPresenter(profileInfo, phone)

        val icon = activity.getDrawable(R.drawable.vk_ic_phone_outline_56)
        // mutate gives this icon its own state, so the tint does not change other uses of the same
        // drawable.
        icon?.mutate()
        icon?.setTint(VkThemeHelperBase.resolveColor(activity, R.attr.vk_landing_primary_button_background))

        // A single listener tells the buttons apart only by the which value.
        val onClickListener = object : ModalDialogInterface.OnClickListener {
            override fun onClick(which: Int) {
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> presenter.onSupportClick()
                    DialogInterface.BUTTON_NEUTRAL -> presenter.onTryAnotherPhoneClick()
                }
            }
        }

        // The string "UnavailableAccount" is passed to show as the sheet's tag.
        ModalBottomSheet.Builder(activity)
                .setIcon(icon)
                .setTitle(R.string.vk_auth_error)
                .setMessage(activity.getString(R.string.vk_auth_sign_up_account_unavailable_message, phone))
                .setPositiveButton(R.string.vk_auth_sign_up_account_unavailable_go_to_support, onClickListener)
                .setActionButton(R.string.vk_auth_sign_up_account_unavailable_try_another_phone, onClickListener)
                .show("UnavailableAccount")
    }

}
