/*
 * Configures the global CustomTabConfiguration at startup: the open mode comes from a
 * settings-based provider, and an error processor and an analytics action listener are added to
 * it.
 */
package ru.pelraro.setup

import android.content.Context
import ru.pelraro.MailApplication
import ru.pelraro.logic.chrometabs.AnalyticsCustomTabActionListener
import ru.pelraro.logic.chrometabs.CustomTabErrorProcessorImpl
import ru.pelraro.logic.chrometabs.SettingsCustomTabOpenModeProvider
import ru.pelraro.webcomponent.chrometabs.CustomTabConfiguration

class SetUpCustomTabs : SetUp {

    override fun setUp(app: MailApplication) {
        val context: Context = app
        CustomTabConfiguration.setOpenModeProvider(
                SettingsCustomTabOpenModeProvider(context)
        )
        CustomTabConfiguration.addErrorProcessor(CustomTabErrorProcessorImpl())
        CustomTabConfiguration.addActionListener(AnalyticsCustomTabActionListener(context))
    }
}
