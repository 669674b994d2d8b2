/*
 * Implements the image controller on Glide. Each load overload sends a URL, resource id or
 * drawable into the controller's own ImageView, and the overloads differ only in that source.
 * Every request first gets placeholder and error images from the params, then a center crop,
 * optionally followed by a circle or rounded-corner cut.
 */
package com.vk.superapp.bridges.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vk.core.ui.image.VKBaseImageController
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen

class GlideSuperappImageController(context: Context):
    VKBaseImageController<ImageView>(context) {
    override fun initImageView(): ImageView = ImageView(context)

    override fun load(url: String?, imageParams: VKImageController.ImageParams) {
        Glide.with(view)
            .load(url)
            .run { applyPlaceholder(imageParams) }
            .apply(buildRequestOptions(imageParams))
            .into(view)
    }

    override fun load(resId: Int, imageParams: VKImageController.ImageParams) {
        Glide.with(view)
            .load(resId)
            .run { applyPlaceholder(imageParams) }
            .apply(buildRequestOptions(imageParams))
            .into(view)
    }

    override fun load(drawable: Drawable?, imageParams: VKImageController.ImageParams) {
        Glide.with(view)
            .load(drawable)
            .run { applyPlaceholder(imageParams) }
            .apply(buildRequestOptions(imageParams))
            .into(view)
    }

    private fun buildRequestOptions(params: VKImageController.ImageParams): RequestOptions {
        // isCircle wins over cornerRadius. A cornerRadius of 8 is converted to pixels by Screen.dp
        // before RoundedCorners uses it. A radius of 0 or less gives a plain center crop.
        val multiTransformation = when {
            // CenterCrop runs before the circle or corner cut, so the cut shapes the already
            // cropped image.
            params.isCircle -> MultiTransformation<Bitmap>(CenterCrop(), CircleCrop())
            params.cornerRadius > 0 ->
                MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(Screen.dp(params.cornerRadius)))
            else -> MultiTransformation<Bitmap>(CenterCrop())
        }

        return RequestOptions().transform(multiTransformation)
    }

    private fun RequestBuilder<Drawable>.applyPlaceholder(
        params: VKImageController.ImageParams
    ): RequestBuilder<Drawable> {
        // A drawable placeholder takes precedence over placeholderRes. The same image also serves
        // as the error image, so a failed load keeps showing the placeholder.
        return if (params.placeholder != null) {
            placeholder(params.placeholder).error(params.placeholder)
        } else {
            placeholder(params.placeholderRes).error(params.placeholderRes)
        }
    }
}
