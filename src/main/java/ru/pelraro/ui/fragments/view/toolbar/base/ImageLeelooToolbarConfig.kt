/*
 * Toolbar setup for gallery images that overrides ThemeLeelooToolbarConfiguration colors with
 * gallery resources. Each color is resolved again on every property read.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class ImageLeelooToolbarConfig(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {
    override val backgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.attach_gallery_actionbar)

    override val titleColor: Int
        get() = ContextCompat.getColor(context, R.color.attach_name_title)

    /**
     * Uses the same resource as backgroundColor, so the navigation bar matches the toolbar.
     */
    override val navigationBarColor: Int
        get() = ContextCompat.getColor(context, R.color.attach_gallery_actionbar)

    /**
     * The checked flag is ignored, so both states resolve one color resource, as
     * getNavigationIconTint does.
     */
    override fun getOverflowIconTint(checked: Boolean): Int =
            ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)

    override fun getNavigationIconTint(checked: Boolean): Int =
            ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)
}
