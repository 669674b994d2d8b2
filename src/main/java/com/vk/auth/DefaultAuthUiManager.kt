package com.vk.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.vk.auth.main.AuthUiManager
import com.vk.internal.core.ui.search.BaseMilkshakeSearchView

/**
 * The standard look of the VK Connect screens: no toolbar picture, the country field and the
 * landing logo shown, avatars loaded straight into an ImageView.
 */
open class DefaultAuthUiManager : AuthUiManager {

    override fun getToolbarPicture(context: Context): Drawable? = null

    override fun createAvatarImageViewController(context: Context, placeholderResId: Int): AuthUiManager.ImageViewController =
        ImageViewControllerImpl(ImageView(context), placeholderResId)

    override fun hideLoginPasswordToolbarPicture(context: Context): Boolean = false

    override fun createCountriesSearchView(context: Context): BaseMilkshakeSearchView = BaseMilkshakeSearchView(context)

    override fun hideCountryFieldOnEnterPhone(): Boolean = false

    override fun updateLandingLogo(logo: ImageView) {
    }

    /**
     * Shows the placeholder, then the image at the URI if there is one.
     */
    open class ImageViewControllerImpl(
        override val imageView: ImageView,
        protected val placeholderResId: Int
    ) : AuthUiManager.ImageViewController {

        override fun load(uri: Uri?) {
            imageView.setImageResource(placeholderResId)
            uri?.let(imageView::setImageURI)
        }
    }
}
