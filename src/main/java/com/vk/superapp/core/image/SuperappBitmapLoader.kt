package com.vk.superapp.core.image

import android.graphics.Bitmap
import io.reactivex.Single

/**
 * Loads images as bitmaps (app icons for shortcuts and the like).
 */
interface SuperappBitmapLoader {
    fun loadBitmap(url: String): Single<Bitmap>

    fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap>
}
