package com.vk.core.ui.image

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes

/**
 * Shows an image (from a URL, a resource or a drawable) in the view that it owns.
 */
interface VKImageController<T : View> {

    val view: T

    fun load(url: String?, imageParams: ImageParams)

    fun load(@DrawableRes resId: Int, imageParams: ImageParams)

    fun load(drawable: Drawable?, imageParams: ImageParams)

    /**
     * How the image is shown: cut to a circle, or with rounded corners (in dp), and the drawable
     * resource shown while it loads and when it fails (none when null).
     */
    data class ImageParams(
        val cornerRadiusDp: Int = 0,
        @DrawableRes val placeholder: Int? = null,
        val isCircle: Boolean = false
    ) {
        val cornerRadius: Int
            get() = cornerRadiusDp

        @get:DrawableRes
        val placeholderRes: Int
            get() = placeholder ?: 0
    }
}
