/*
 * Loads the connect logo drawable and tints it with the theme's primary button background color
 * for use in a toolbar.
 */
package com.vk.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.auth.client.R
import com.vk.palette.VkThemeHelperBase

internal object VkConnectViewUtils {

    fun getToolbarPicture(context: Context): Drawable? {
        val toolbarPicture = ContextCompat.getDrawable(context, R.drawable.vk_ic_vk_connect_logo_20)
        // Mutating first keeps the tint from spreading to other users of the same cached drawable
        // state.
        toolbarPicture?.mutate()
        toolbarPicture?.let {
            val color = VkThemeHelperBase.resolveColor(context, R.attr.vk_button_primary_background)
            DrawableCompat.setTint(it, color)
        }
        // May be null when the drawable cannot be loaded, and then no tint is applied.
        return toolbarPicture
    }
}
