/*
 * Leeloo themed toolbar setup that only swaps the menu, using the
 * leeloo_attachments_gallery_image_locked menu resource.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class UnknownLeelooToolbarConfig(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {

    override val menuResId: Int
        get() = R.menu.leeloo_attachments_gallery_image_locked
}
