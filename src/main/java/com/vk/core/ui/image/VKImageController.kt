package com.vk.core.ui.image

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Loads an image into its own view, which the caller adds to a layout.
 */
interface VKImageController<V : View> {
    val view: V

    fun load(url: String?, imageParams: ImageParams)

    fun load(resId: Int, imageParams: ImageParams)

    fun load(drawable: Drawable?, imageParams: ImageParams)

    /**
     * cornerRadius is in dp; placeholder, when set, is shown instead of placeholderRes.
     */
    data class ImageParams(
        val cornerRadius: Float = 0f,
        val isCircle: Boolean = false,
        val placeholderRes: Int = 0,
        val placeholder: Drawable? = null
    )
}
