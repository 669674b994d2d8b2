/*
 * Concrete passport card that creates its own VkPassportPresenter and builds its avatar controller
 * through the library's UI manager with a user placeholder icon. It opens the passport screen
 * through VkClientAuthLib. The context is wrapped by styledSak before it reaches the base view.
 */
package com.vk.auth.passport

import android.content.Context
import android.util.AttributeSet
import com.vk.auth.client.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.utils.styledSak

/**
 * UI-элемент, содержащий данные пользователя.
 *
 * @see VkBasePassportView
 */
class VkPassportView @JvmOverloads constructor(
    ctx: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VkBasePassportView(ctx.styledSak(), set, defStyleAttr) {

    override val presenter: VkPassportContract.Presenter = VkPassportPresenter(this)

    override fun createImageViewController(): AuthUiManager.ImageViewController {
        return VkClientAuthLib.authUiManager.createAvatarImageViewController(context, R.drawable.vk_user_placeholder_icon_64)
    }

    override fun openPassportVkUi() {
        VkClientAuthLib.openPassport(context)
    }

}
