/*
 * Declares hooks that let an implementer customize auth screens: toolbar and landing visuals, an
 * avatar view, a country search view, and flags that hide some elements.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.vk.internal.core.ui.search.BaseMilkshakeSearchView

interface AuthUiManager {
    fun getToolbarPicture(context: Context): Drawable?

    fun createAvatarImageViewController(context: Context, placeholderResource: Int): ImageViewController

    fun hideLoginPasswordToolbarPicture(context: Context): Boolean

    fun createCountriesSearchView(context: Context): BaseMilkshakeSearchView

    fun hideCountryFieldOnEnterPhone(): Boolean

    fun updateLandingLogo(logo: ImageView)

    /**
     * Pairs the shown view with its loader, and load takes a nullable uri.
     */
    interface ImageViewController {
        val imageView: View
        fun load(uri: Uri?)
    }
}
