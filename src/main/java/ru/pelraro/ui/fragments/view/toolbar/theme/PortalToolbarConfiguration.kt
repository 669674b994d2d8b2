/*
 * Slide stack toolbar setup that replaces top padding, spinner title size, spinner layout and
 * search icon colors with portal resources.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R

open class PortalToolbarConfiguration(private val appContext: Context) : SlideStackToolbarConfiguration(appContext) {

    override val paddingTop: Int
        get() = appContext.resources.getDimensionPixelSize(R.dimen.portal_mails_toolbar_padding_top)

    override val spinnerTitleTextSize: Float
        get() = appContext.resources.getDimension(R.dimen.portal_mails_filter_spinner_title)

    /**
     * Reads isDarkTheme, so the result follows the last setDarkTheme call on the parent.
     */
    override val searchIconColor: Int
        get() = ContextCompat.getColor(appContext,
                if (isDarkTheme) R.color.themed_portal_search_toolbar_icon else R.color.portal_search_toolbar_icon)

    /**
     * The active and idle search icons share one color in both themes.
     */
    override val searchIconActiveColor: Int
        get() = searchIconColor

    override val spinnerLayoutId: Int
        get() = R.layout.portal_toolbar_spinner_custom_view
}
