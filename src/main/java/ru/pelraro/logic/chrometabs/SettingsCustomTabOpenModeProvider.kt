/*
 * Decides how links open from the user setting: the external browser when the settings ask for it,
 * otherwise a custom tab. The choice is logged at debug level.
 */
package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.OpenMode
import ru.pelraro.webcomponent.chrometabs.OpenModeProvider

@LogConfig(logLevel = Level.D, logTag = "SettingsOpenModeProvider")
class SettingsCustomTabOpenModeProvider(private val appContext: Context) : OpenModeProvider {

    override fun getOpenMode(): OpenMode {
        // The setting is read on every call rather than cached, so a changed setting applies to
        // the next link opened.
        val mode = if (BaseSettingsActivity.shouldOpenLinksInBrowser(appContext)) {
            OpenMode.BROWSER
        } else {
            OpenMode.CUSTOM_TAB
        }
        log.d("Open url with mode ${mode}")
        return mode
    }

    companion object {
        private val log = Log.getLog(SettingsCustomTabOpenModeProvider::class.java)
    }
}
