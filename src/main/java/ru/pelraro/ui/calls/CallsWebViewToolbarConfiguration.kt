/*
 * Gives the calls WebView toolbar its own background and title colors from resources, keeping the
 * rest of the themed base configuration.
 */
package ru.pelraro.ui.calls

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration

class CallsWebViewToolbarConfiguration(appContext: Context) : ThemeLeelooToolbarConfiguration(appContext) {

    /**
     * A getter, so the color is resolved from resources on each access.
     */
    override val backgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.calls_web_view_action_bar)

    override val titleColor: Int
        get() = ContextCompat.getColor(context, R.color.calls_web_view_action_bar_text)

}
