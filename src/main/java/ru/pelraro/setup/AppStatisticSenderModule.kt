/*
 * Registers an app-start statistic sender as an app-visibility listener when the module is
 * created, using the caller identification it is given.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.MailApplication
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Module
import ru.pelraro.util.analytics.AppStartStatisticSender

internal class AppStatisticSenderModule(private val callerIdent: AppProvider<CallerIdentification>) :
    Module(), AppStatisticSenderComponent {

    /**
     * Requires app to be a MailApplication; any other Application makes the cast throw
     * ClassCastException.
     */
    override fun onCreate(app: Application) {
        val startStatisticSender =
            AppStartStatisticSender(callerIdent(app))
        (app as MailApplication).lifecycleHandler.addAppVisibilityListener(startStatisticSender)
    }
}
