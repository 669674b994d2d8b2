/*
 * Status bar setup with its own Marshmallow color and isLightIcons false. That sends
 * StatusBarConfigurator to the call that also sets icons by dark theme.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.utils.SdkUtils

object SlideStackStatusBar : StatusBarConfiguration {

    override fun getStatusBarColor(activity: Activity): Int {
        return ContextCompat.getColor(activity,
                if (SdkUtils.isAtLeastMarshmallow()) R.color.slide_stack_leeloo_status_bar_marshmallow else R.color.leeloo_status_bar)
    }

    override val isLightIcons: Boolean = false
}
