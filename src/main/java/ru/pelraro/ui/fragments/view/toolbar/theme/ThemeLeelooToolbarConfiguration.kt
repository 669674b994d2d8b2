/*
 * Leeloo toolbar setup usable as a ThemeToolbarConfiguration. It keeps the context for subclass
 * resource lookups and gives the search icons the themed color.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration

open class ThemeLeelooToolbarConfiguration(appContext: Context) : LeelooToolbarConfiguration(appContext), ThemeToolbarConfiguration {

    val context: Context = appContext

    /**
     * Does nothing, so the dark theme flag never changes these setups' values.
     */
    override fun setDarkTheme(darkTheme: Boolean) {}

    override val searchIconColor: Int
        get() = ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)

    override val searchIconActiveColor: Int
        get() = ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)
}
