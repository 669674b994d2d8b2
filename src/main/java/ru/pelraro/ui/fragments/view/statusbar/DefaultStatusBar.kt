/*
 * Default status bar setup. It picks its color resource by platform level and reports light icons,
 * so StatusBarConfigurator applies only its color.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.utils.SdkUtils

object DefaultStatusBar : StatusBarConfiguration {

    override fun getStatusBarColor(activity: Activity): Int {
        // Marshmallow and later use a separate color resource; older versions use the shared one.
        return ContextCompat.getColor(activity,
                if (SdkUtils.isAtLeastMarshmallow()) R.color.leeloo_status_bar_marshmallow else R.color.leeloo_status_bar)
    }

    override val isLightIcons: Boolean = true
}
