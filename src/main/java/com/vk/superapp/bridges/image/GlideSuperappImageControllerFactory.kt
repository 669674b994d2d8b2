/*
 * Creates a new GlideSuperappImageController on every create call, so each caller gets its own
 * controller for the given context.
 */
package com.vk.superapp.bridges.image

import android.content.Context
import android.widget.ImageView
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.image.VKImageControllerFactory

public object GlideSuperappImageControllerFactory : VKImageControllerFactory<ImageView> {

    override fun create(context: Context): VKImageController<ImageView> =
        GlideSuperappImageController(context)
}
