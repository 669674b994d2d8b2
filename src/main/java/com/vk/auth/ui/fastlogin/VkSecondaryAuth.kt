/*
 * Describes secondary sign-in services, each case carrying the string, colours, icon and external
 * service for its alternative auth button. SberId is the case defined here: it builds tinted
 * drawables through the shared getDrawable helper and supplies its own silent-auth provider. The
 * companion maps an instance to and from an integer id. This lets a possibly null choice be
 * carried through a Parcel as one int, and writeToParcel and createFromParcel must be used as a
 * pair.
 */
package com.vk.auth.ui.fastlogin

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.auth.client.R
import com.vk.palette.VkThemeHelperBase
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.client.SilentAuthInfoProvider

/**
 * Represents service that can be used as a secondary auth means.
 * Allows you to get an alternative authorization button.
 */
sealed class VkSecondaryAuth(
    @StringRes val loginText: Int,
    @ColorRes val backgroundColor: Int,
    @ColorRes val foregroundColor: Int,
    @DrawableRes val appIcon24: Int,
    val externalService: VkExternalService
) {

    /**
     * Ids written to a Parcel: ID_NONE stands for no secondary auth, ID_SBER for SberId.
     */
    companion object {
        const val ID_NONE = 0
        const val ID_SBER = 1

        /**
         * Reads the single int that writeToParcel wrote, so it must be called at the same read
         * position; an unknown id yields null.
         */
        fun createFromParcel(parcel: Parcel): VkSecondaryAuth? {
            val id = parcel.readInt()
            return fromInt(id)
        }

        fun fromInt(id: Int): VkSecondaryAuth? {
            return when(id) {
                ID_SBER -> SberId
                else -> null
            }
        }

        /**
         * Null and any case other than SberId encode as ID_NONE (0), which fromInt maps back to
         * null, so null round-trips as null.
         */
        fun toInt(type: VkSecondaryAuth?): Int {
            return when(type) {
                SberId -> ID_SBER
                else -> ID_NONE
            }
        }

        fun writeToParcel(type: VkSecondaryAuth?, dest: Parcel) {
            dest.writeInt(toInt(type))
        }

        /**
         * The loaded drawable is mutated before tinting so the tint stays on this copy and does
         * not reach other drawables sharing the same constant state; a missing resource returns
         * null.
         */
        private fun getDrawable(context: Context, @DrawableRes drawableId: Int, @ColorInt tint: Int): Drawable? {
            return ContextCompat.getDrawable(context, drawableId)?.apply {
                mutate()
                DrawableCompat.setTint(this, tint)
            }
        }
    }

    abstract fun getButtonIcon28(context: Context): Drawable?

    abstract fun createSilentAuthInfoProvider(context: Context): SilentAuthInfoProvider

    abstract fun getToolbarPicture(context: Context): Drawable?

    object SberId : VkSecondaryAuth(
        R.string.vk_connect_sber_id_login,
        R.color.vk_sber_id_background,
        R.color.vk_sber_id_foreground,
        R.drawable.vk_app_icon_sber_24,
        VkExternalService.Sberbank
    ) {

        override fun getButtonIcon28(context: Context): Drawable? {
            return getDrawable(context, R.drawable.vk_logo_sber_28, ContextCompat.getColor(context, R.color.vk_sber_id_button_icon))
        }

        override fun createSilentAuthInfoProvider(context: Context): SilentAuthInfoProvider {
            return object : SilentAuthInfoProvider {
                /**
                 * This provider reports that no users can exist and returns an empty list whatever
                 * the timeout, so Sber ID offers no silent-auth accounts.
                 */
                override fun canUsersExist(): Boolean = false
                override fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo> = emptyList()
            }
        }

        override fun getToolbarPicture(context: Context): Drawable? {
            return getDrawable(context, R.drawable.vk_vkconnect_and_sberid_logo, VkThemeHelperBase.resolveColor(context, R.attr.vk_placeholder_icon_foreground_secondary))
        }
    }
}
