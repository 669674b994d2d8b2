/*
 * Customizes the default auth UI for the client. Avatars load through Glide, showing the
 * placeholder while loading and on error. The toolbar uses a logo tinted with the theme's primary
 * button color. The landing logo is hidden, and the country field on the phone screen is always
 * hidden.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.client.R
import com.vk.palette.VkThemeHelperBase

internal open class VkClientAuthUiManager(val uiInfo: VkClientUiInfo) : DefaultAuthUiManager() {

    override fun createAvatarImageViewController(context: Context, placeholderResId: Int): AuthUiManager.ImageViewController {
        return GlideImageController(ImageView(context), placeholderResId)
    }

    override fun getToolbarPicture(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.vk_ic_vk_connect_logo_20)?.apply {
            // Mutate before tinting so the shared drawable resource keeps its original color
            // elsewhere.
            mutate()
            DrawableCompat.setTint(
                this,
                VkThemeHelperBase.resolveColor(context, R.attr.vk_button_primary_background)
            )
        }
    }

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.visibility = View.GONE
    }

    override fun hideCountryFieldOnEnterPhone(): Boolean {
        return true
    }

    private class GlideImageController(
        imageView: ImageView,
        placeholderResId: Int
    ) : DefaultAuthUiManager.ImageViewControllerImpl(imageView, placeholderResId) {

        /**
         * The placeholder is shown while loading and again if the load fails, and the image is
         * center-cropped to fill the view.
         */
        override fun load(uri: Uri?) {
            Glide.with(imageView)
                .load(uri)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView)
        }
    }

}
