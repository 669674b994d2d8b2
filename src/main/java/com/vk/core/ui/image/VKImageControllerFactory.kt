package com.vk.core.ui.image

import android.content.Context
import android.view.View

/**
 * Makes an image controller (with its own view) for a screen.
 */
interface VKImageControllerFactory<T : View> {

    fun create(context: Context): VKImageController<T>
}
