/*
 * Wraps a Glide bitmap request in an RxJava Single, so callers receive either the decoded bitmap
 * or an error. The Single.create block starts the load only when the Single is subscribed to.
 * Completion comes from the CustomTarget callbacks, not from the block's own return.
 */
package com.vk.superapp.bridges.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.core.image.SuperappBitmapLoader
import io.reactivex.Single

public object GlideBitmapLoader : SuperappBitmapLoader {

    /**
     * Passes 0 for both sizes, which the overload below turns into Target.SIZE_ORIGINAL, so the
     * bitmap keeps its source dimensions.
     */
    override fun loadBitmap(url: String): Single<Bitmap> = loadBitmap(url, 0, 0)

    override fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap> =
        Single.create { emitter ->
            val widthSafe = if (width > 0) width else Target.SIZE_ORIGINAL
            // Any non-positive size, such as 0 or -5, falls back to SIZE_ORIGINAL. A positive
            // size, such as 200, is passed to the target as the requested size.
            val heightSafe = if (height > 0) height else Target.SIZE_ORIGINAL
            // Loads through the application context from the shared config, so the request is not
            // tied to an Activity lifecycle.
            Glide.with(SuperappKitCommon.config.appContext).asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>(widthSafe, heightSafe) {

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        emitter.onError(IllegalStateException("Failed to load $url"))
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        emitter.onSuccess(resource)
                    }

                    // Left empty because the target keeps no reference to the bitmap that would
                    // need dropping.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
}
