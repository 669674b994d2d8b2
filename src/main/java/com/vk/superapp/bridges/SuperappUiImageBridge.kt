package com.vk.superapp.bridges

import android.view.View
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

/**
 * How the superapp's screens show images and load bitmaps.
 */
interface SuperappUiImageBridge {
    val factory: VKImageControllerFactory<View>
    val loader: SuperappBitmapLoader
}
