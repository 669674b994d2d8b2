package com.vk.core.ui.image

import android.content.Context
import android.view.View

/**
 * Makes its view once, the first time the view is asked for (initImageView).
 */
abstract class VKBaseImageController<T : View>(protected val context: Context) : VKImageController<T> {

    override val view: T by lazy { initImageView() }

    abstract fun initImageView(): T
}
