/*
 * Sets up design state on construction: it applies the locally stored dark theme setting, creates
 * the theme manager, and then waits for configuration loading. When loading completes, the user
 * theme data goes to the theme manager and three dark theme rules are checked in a fixed order.
 * The first rule that changes the setting causes it to be re-applied. isLeelooEnabled reads the
 * configuration on every access.
 */
package ru.pelraro.logic.design

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.I, logTag = "DesignManagerImpl")
class DesignManagerImpl(private val context: Context) : DesignManager {
    override val themeManager: ThemeManager
        get() = themeManagerImpl
    /**
     * Initialized at its declaration, which runs before the init block, so init can already use
     * it.
     */
    private val configurationRepository: ConfigurationRepository = ConfigurationRepository.from(context)
    private val darkThemeUtils: DarkThemeUtils
    private val themeManagerImpl: ThemeManagerImpl

    init {
        darkThemeUtils = DarkThemeUtils(context)
        darkThemeUtils.applyAfterRestart()
        darkThemeUtils.applyCurrentSetting()
        themeManagerImpl = ThemeManagerImpl(
            configurationRepository,
            context,
            CommonDataManager.from(context),
            DefaultThemeProvider(context)
        )
        val configurationManager = InitConfigurationRepoManager.from(context)
        configurationManager.addListener(object : InitConfigurationRepoManager.LoadActualConfigurationListener {
            override fun onWaitingDone() {
                themeManagerImpl.setUserThemeData(configurationRepository.configuration.userThemeData)
                applyDarkThemeRules()
            }
        })
    }

    // Re-applies the current dark theme setting if any of the rules changed it
    private fun applyDarkThemeRules() {
        (handleDarkThemeEnableState() || handleAutoDarkTheme() || handleDefaultDarkTheme())
            .takeIf { it }?.also {
                // Because || stops at the first true, at most one rule changes the setting per
                // call; with dark theme disabled in configuration, the auto and default checks are
                // skipped.
                darkThemeUtils.applyCurrentSetting()
            }
    }

    /**
     * Restores the configured default only when the user never approved a choice; an unapproved
     * setting that equals the default leaves things unchanged and returns false.
     */
    private fun handleDefaultDarkTheme(): Boolean {
        val userNotApproved = !darkThemeUtils.isUserApproved
        val actualDiffDefault = darkThemeUtils.setting != darkThemeUtils.darkThemeConfig.defaultSetting
        if (userNotApproved && actualDiffDefault) {
            LOG.i("handleDefaultDarkTheme userNotApproved = $userNotApproved actualDiffDefault = $actualDiffDefault")
            darkThemeUtils.restoreDefault()
            return true
        }
        return false
    }

    /**
     * Runs only after the enable-state rule returned false, and resets an AUTO setting when
     * configuration disallows auto mode.
     */
    private fun handleAutoDarkTheme(): Boolean {
        val isAutoNow = darkThemeUtils.setting == DarkThemeUtils.DarkThemeSetting.AUTO
        val isAuthForbidden = !darkThemeUtils.darkThemeConfig.isAutoEnabled
        if (isAutoNow && isAuthForbidden) {
            LOG.i("handleAutoDarkTheme isAutoNow = $isAutoNow isAuthForbidden = $isAuthForbidden")
            darkThemeUtils.restoreDefault()
            return true
        }
        return false
    }

    /**
     * Takes priority over the other rules and forces light theme without checking user approval.
     */
    private fun handleDarkThemeEnableState(): Boolean {
        val lightThemeOnly = !darkThemeUtils.darkThemeConfig.isDarkThemeEnabled
        if (lightThemeOnly) {
            LOG.i("handleDarkThemeEnableState lightThemeOnly = $lightThemeOnly")
            enableLightTheme()
            return true
        }
        return false
    }

    override val isLeelooEnabled: Boolean
        get() = configurationRepository.configuration.leelooDesign.isEnabled

    private fun enableLightTheme() {
        darkThemeUtils.disableDarkTheme()
    }


    companion object {
        private val LOG = Log.getLog(DesignManagerImpl::class.java)
    }
}
