/*
 * Supplies Glide-backed image loading as one shared bridge object, exposing a controller factory
 * and a bitmap loader.
 */
package com.vk.superapp.bridges

import android.view.View
import com.vk.core.ui.image.VKImageControllerFactory
import com.vk.superapp.bridges.image.GlideBitmapLoader
import com.vk.superapp.bridges.image.GlideSuperappImageControllerFactory
import com.vk.superapp.core.image.SuperappBitmapLoader

object DefaultSuperappUiBridge : SuperappUiImageBridge {
    override val factory: VKImageControllerFactory<View> = GlideSuperappImageControllerFactory as VKImageControllerFactory<View>
    override val loader: SuperappBitmapLoader = GlideBitmapLoader
}
