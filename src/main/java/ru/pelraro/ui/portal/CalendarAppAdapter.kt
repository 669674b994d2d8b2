package ru.pelraro.ui.portal

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.app.adapter.web.BaseWebAppAdapter
import ru.pelraro.portal.app.adapter.web.config.DefaultWebConfig
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration

/**
 * The calendar as a portal web app: its page (the configuration's calendar address) in a web view
 * signed in as the account, under the calendar's portal id.
 */
class CalendarAppAdapter(calendarConfig: PortalMailAppConfiguration.CalendarConfiguration) : BaseWebAppAdapter(
    object : DefaultWebConfig() {
        override val appName: String get() = DualModeService.CALENDAR.portalServiceId
        override val startUrl: String get() = calendarConfig.url
    }
) {
    override val appId: String get() = DualModeService.CALENDAR.portalServiceId

    override val tabIndex: Int get() = R.string.calendar

    override val tabWeight: Int get() = R.drawable.ic_for_chooser_calendar

    override val fragment: Fragment get() = BaseWebAuthFragment.newInstance(webConfig.startUrl, appId)

    override fun attachContext(context: Context) {
    }

    override fun onTabSelected() {
    }

    override fun onTabUnselected() {
    }
}
