package com.vk.core.ui.image

import android.content.Context
import android.view.View

/**
 * A controller whose view is made by initImageView on first use.
 */
abstract class VKBaseImageController<V : View>(protected val context: Context) : VKImageController<V> {

    override val view: V by lazy { initImageView() }

    abstract fun initImageView(): V
}
