/*
 * Toolbar setup over ThemeBaseToolbarConfiguration for screens with header info. The background
 * and title are transparent, and the navigation bar color comes from a resource.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeBaseToolbarConfiguration

class ScreenWithHeaderInfoToolbarConfiguration(context: Context) : ThemeBaseToolbarConfiguration(context) {

    override val navigationBarColor: Int
        get() = ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow)

    override val backgroundColor: Int
        get() = Color.TRANSPARENT

    override val titleColor: Int
        get() = Color.TRANSPARENT

    /**
     * The checked flag is ignored; both states tint the navigation icon white.
     */
    override fun getNavigationIconTint(checked: Boolean): Int {
        return Color.WHITE
    }
}
