/*
 * Creator for the attachment gallery toolbar setup. Image mode yields ImageLeelooToolbarConfig,
 * otherwise UnknownLeelooToolbarConfig, each built from the stored context.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class AttachmentGalleryToolbarConfigCreator(private val mAppContext: Context,
                                            private val imageMode: Boolean) : ToolbarConfigurationCreator {

    override fun create(): ThemeToolbarConfiguration {
        return if (imageMode) ImageLeelooToolbarConfig(mAppContext) else UnknownLeelooToolbarConfig(mAppContext)
    }
}
