/*
 * Keeps the user's dark theme choice in the default SharedPreferences and applies it in one of two
 * ways: by setting AppCompatDelegate's default night mode, or by rewriting the uiMode of an
 * activity's resources. getSetting is the hub. It returns the stored choice only while the
 * user-approval flag is set, and otherwise returns the default from the located configuration's
 * darkThemeConfig. The instance methods write the preferences, while the companion holds the
 * static apply paths. The companion also holds a process-wide flag, so applyIfChanged acts at most
 * once per process.
 */
package ru.pelraro.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate

import kotlin.jvm.JvmStatic

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SdkUtils

@LogConfig(logTag = "DarkThemeUtils", logLevel = Level.D)
class DarkThemeUtils(private val context: Context) {

    /**
     * Pairs each stored preference name with the Configuration night flag that
     * updateResourcesConfig writes into uiMode. apply() sets AppCompat's default night mode and
     * returns true only if that mode changed.
     */
    enum class DarkThemeSetting(val prefName: String, val flag: Int) {
        LIGHT("LIGHT", Configuration.UI_MODE_NIGHT_NO) {
            override fun apply(): Boolean = setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        },
        DARK("DARK", Configuration.UI_MODE_NIGHT_YES) {
            override fun apply(): Boolean = setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        },
        AUTO("AUTO", Configuration.UI_MODE_NIGHT_UNDEFINED) {
            // Follows the system where SdkUtils reports system night mode as supported, and
            // otherwise falls back to AppCompat's time-based auto mode.
            override fun apply(): Boolean =
                if (SdkUtils.isSystemNightModeSupported()) setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) else setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
        }
        ;

        companion object {
            /**
             * Matches names exactly and case-sensitively; an unknown name gives null.
             */
            fun findByPrefName(name: String): DarkThemeSetting? {
                return values().find { it.prefName == name }
            }
        }

        abstract fun apply(): Boolean
    }

    /**
     * Records the design that was active when the dark theme was first approved as DARK; NONE
     * stands for an absent or unknown value.
     */
    enum class DarkThemeEnabledDesign(val prefVal: String) {
        LEELOO("leeloo"), NONE("none");

        companion object {
            fun findByPrefValue(value: String): DarkThemeEnabledDesign? =
                values().find { it.prefVal == value }
        }
    }

    companion object {
        private const val KEY_PREF_DARK_THEME = "key_pref_dark_theme"
        private const val KEY_PREF_DARK_THEME_USER_APPROVED = "key_pref_dark_theme_user_approved"
        private const val KEY_PREF_DARK_THEME_AFTER_ENABLE = "key_pref_dark_theme_after_enable"
        private const val KEY_PREF_DARK_THEME_ENABLED_FROM = "key_pref_dark_theme_enabled_from"

        private val log = Log.getLog(DarkThemeUtils::class.java)

        /**
         * Once applyIfChanged sets this, it stays true for the life of the process, so later calls
         * to applyIfChanged do nothing.
         */
        private var isDarkThemeApplied: Boolean = false

        @JvmStatic
        fun applyAutoMode(context: Activity) {
            // Touches resources only when the effective setting is AUTO; LIGHT and DARK leave the
            // activity as it is.
            if (DarkThemeUtils(context).getSetting() == DarkThemeSetting.AUTO) {
                applyToActivity(context)
            }
        }

        @JvmStatic
        fun isSystemDarkMode(context: Context): Boolean = when (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }

        /**
         * Whether the context's resources are in night mode, the same test as isSystemDarkMode.
         */
        @JvmStatic
        fun isDarkThemeEnabled(context: Context): Boolean = isSystemDarkMode(context)

        @JvmStatic
        fun isDarkTheme(context: Context): Boolean = isDarkThemeEnabled(context)

        /**
         * Whether the dark theme is on for the context, as isDarkThemeEnabled.
         */
        @JvmStatic
        fun getContext(context: Context): Boolean = isDarkThemeEnabled(context)

        @JvmStatic
        fun isDarkMode(context: Context): Boolean = isSystemDarkMode(context)

        private fun setDefaultNightMode(mode: Int): Boolean {
            log.i("AppCompatDelegate.setDefaultNightMode($mode)")
            // Calls AppCompatDelegate only for a new mode, so the result tells the caller whether
            // anything changed; every request is logged either way.
            if (AppCompatDelegate.getDefaultNightMode() != mode) {
                AppCompatDelegate.setDefaultNightMode(mode)
                return true
            }
            return false
        }

        @JvmStatic
        fun applyIfChanged(context: Context) {
            // Compares the effective setting with UiModeManager's mode; for example, a stored,
            // approved DARK while the system reports MODE_NIGHT_NO (read as LIGHT) counts as
            // changed.
            val changed = DarkThemeUtils(context).getSetting() != getSystemNightSetting(context)
            if (!isDarkThemeApplied && changed) {
                WebView(context) // instantiates a WebView before the theme is applied
                // Set before applying, so the flag stays set even if applying throws.
                isDarkThemeApplied = true
                DarkThemeUtils(context).applyCurrentSetting()
            }
        }

        private fun getSystemNightSetting(context: Context): DarkThemeSetting {
            val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            // MODE_NIGHT_AUTO maps to AUTO and MODE_NIGHT_YES to DARK; MODE_NIGHT_NO and every
            // other value map to LIGHT.
            return when (uiMode.nightMode) {
                UiModeManager.MODE_NIGHT_AUTO -> DarkThemeSetting.AUTO
                UiModeManager.MODE_NIGHT_YES -> DarkThemeSetting.DARK
                else -> DarkThemeSetting.LIGHT
            }
        }

        private fun applyToActivity(activity: Activity) {
            // Shows what the resources display now; for example, light resources while
            // UiModeManager reports YES cause both the activity's and the application's resources
            // to be rewritten to DARK.
            val settingsSystem = if (isSystemDarkMode(activity)) DarkThemeSetting.DARK else DarkThemeSetting.LIGHT
            val currentUsingSystem = getSystemNightSetting(activity)

            // Under the system's AUTO mode, the resources are left as the system configured them.
            if (currentUsingSystem == DarkThemeSetting.AUTO) return

            if (currentUsingSystem != settingsSystem) {
                updateResourcesConfig(activity.resources, currentUsingSystem)
                // The application's resources get the same uiMode, so they agree with the
                // activity's.
                updateResourcesConfig(activity.application.resources, currentUsingSystem)
            }
        }

        private fun updateResourcesConfig(resources: Resources, currentUsingSystem: DarkThemeSetting) {
            // Edits a copy, and the resources only change when updateConfiguration is called with
            // it.
            val configuration = Configuration(resources.configuration)
            // Clears the flags of every setting from uiMode, then ORs in the chosen flag. For
            // example, 0x21 (night yes, normal type) becomes 0x01 and then 0x11 for LIGHT. AUTO's
            // flag is 0, so it leaves the night bits cleared.
            val uiMode = DarkThemeSetting.values()
                .map(DarkThemeSetting::flag)
                .fold(resources.configuration.uiMode) { original, applied -> original and applied.inv() }
            configuration.uiMode = uiMode or currentUsingSystem.flag
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /**
     * Every key in the companion lives in these default preferences.
     */
    private val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Lazy, so the Locator is consulted only when the config is first needed; the result is then
     * cached for this instance.
     */
    val darkThemeConfig by lazy {
        Locator.from(context).locate(ConfigurationRepository::class.java).configuration.darkThemeConfig
    }

    /**
     * The same values as getSetting, isUserApproved, getEnabledDesign and darkThemeConfig, in the
     * forms their Kotlin callers read them.
     */
    val setting: DarkThemeSetting
        /**
         * The JvmName avoids a JVM clash between this getter and getSetting(); isUserApproved,
         * enabledDesign and darkThemeConfig use the same pattern below.
         */
        @JvmName("settingValue") get() = getSetting()

    /**
     * The chosen dark theme setting, as getSetting.
     */
    fun getDarkThemeSetting(): DarkThemeSetting = getSetting()

    val isUserApproved: Boolean
        @JvmName("isUserApprovedValue") get() = isUserApproved()

    val enabledDesign: DarkThemeEnabledDesign
        @JvmName("enabledDesignValue") get() = getEnabledDesign()

    @JvmName("darkThemeConfigValue")
    fun getDarkThemeConfig() = darkThemeConfig

    /**
     * Clears the approval flag, so getSetting ignores the stored LIGHT and returns
     * darkThemeConfig's default until some path approves again.
     */
    fun disableDarkTheme() {
        log.i("Disable dark theme")
        resetUserApproval()
        preferences.edit().putString(KEY_PREF_DARK_THEME, DarkThemeSetting.LIGHT.prefName).apply()
    }

    fun restoreDefault() {
        // Like disableDarkTheme, this leaves approval cleared; getSetting already yields this same
        // default while unapproved.
        val default = darkThemeConfig.setting
        log.i("Restore to default. Default = ${default.prefName}")
        resetUserApproval()
        preferences.edit().putString(KEY_PREF_DARK_THEME, default.prefName).apply()
    }

    /**
     * Applies the effective setting from getSetting, not necessarily the stored one, and returns
     * whether AppCompat's mode changed.
     */
    fun applyCurrentSetting(): Boolean {
        val setting = getSetting()
        log.i("Applying ${setting.prefName}")
        return setting.apply()
    }

    fun reapplySetting(): Boolean {
        // Read before approval, so while unapproved this is the config default. saveEnabledDesign
        // sees that value, but applyCurrentSetting re-reads the setting and so applies the stored
        // preference.
        val setting = getSetting()
        approveSetting(setting)
        return applyCurrentSetting()
    }

    /**
     * With no stored value, the default is LIGHT's name, which equals its prefName. For example,
     * stored "DARK" gives DARK when approved, but the config default when unapproved; an unknown
     * name also gives the config default.
     */
    fun getSetting(): DarkThemeSetting {
        val setting =
            DarkThemeSetting.findByPrefName(
                preferences.getString(
                    KEY_PREF_DARK_THEME,
                    DarkThemeSetting.LIGHT.name
                )!!
            )
                ?.let {
                    if (isUserApproved()) {
                        it
                    } else {
                        null
                    }
                }
                ?: run {
                    darkThemeConfig.setting
                }
        return setting
    }

    fun isUserApproved(): Boolean {
        log.i("Set approved by user")
        // Returns false when the flag was never written. approveSetting sets it; disableDarkTheme
        // and restoreDefault clear it.
        return preferences.getBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, false)
    }

    fun enableDarkTheme() {
        // Approving here records LEELOO as the enabled design the first time DARK is approved;
        // DARK is then stored and applied directly, whatever getSetting returned before.
        approveSetting(DarkThemeSetting.DARK)
        preferences.edit().putString(KEY_PREF_DARK_THEME, DarkThemeSetting.DARK.prefName).apply()

        DarkThemeSetting.DARK.apply()
    }

    fun applyAfterRestart() {
        log.i("Start apply after restart")
        // With no pending key, nothing happens. An unknown pending name falls back to the config
        // default. Approval is left unchanged, and no night mode is applied here.
        preferences.getString(KEY_PREF_DARK_THEME_AFTER_ENABLE, null)?.let {
            DarkThemeSetting.findByPrefName(it) ?: darkThemeConfig.setting
        }?.let {
            preferences.edit().putString(KEY_PREF_DARK_THEME, it.prefName).apply()
            clearAfterEnableFlag()
        }
    }

    private fun clearAfterEnableFlag() {
        preferences.edit().remove(KEY_PREF_DARK_THEME_AFTER_ENABLE).apply()
        log.i("Reset flag KEY_PREF_DARK_THEME_AFTER_ENABLED")
    }

    private fun approveSetting(setting: DarkThemeSetting) {
        log.i("User approved")
        saveEnabledDesign(setting)
        preferences.edit().putBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, true).apply()
    }

    private fun resetUserApproval() {
        preferences.edit().putBoolean(KEY_PREF_DARK_THEME_USER_APPROVED, false).apply()
    }

    private fun saveEnabledDesign(setting: DarkThemeSetting) {
        // Records a design only on the first DARK approval. Later approvals and other settings
        // leave it unchanged, and nothing in this class clears it.
        val notSavedYet = getEnabledDesign() == DarkThemeEnabledDesign.NONE
        val isDarkThemeEnabled = setting == DarkThemeSetting.DARK
        log.i("NeedSaveActual design notSavedYet = $notSavedYet isDarkThemeEnabled = $isDarkThemeEnabled")

        if (notSavedYet && isDarkThemeEnabled) {
            val currentDesign = DarkThemeEnabledDesign.LEELOO
            log.i("Saving KEY_PREF_DARK_THEME_ENABLED_FROM: $currentDesign")
            preferences.edit()
                .putString(KEY_PREF_DARK_THEME_ENABLED_FROM, currentDesign.prefVal).apply()
        }
    }

    /**
     * An absent or unrecognised stored value both give NONE.
     */
    fun getEnabledDesign(): DarkThemeEnabledDesign = preferences
        .getString(KEY_PREF_DARK_THEME_ENABLED_FROM, null)
        ?.let {
            DarkThemeEnabledDesign.findByPrefValue(it) ?: DarkThemeEnabledDesign.NONE
        } ?: DarkThemeEnabledDesign.NONE

    fun applyTheme(context: Activity) {
        val setting = getSetting()
        val resources = context.resources
        // AUTO defers to the system-based path. LIGHT and DARK rewrite only this activity's
        // resources, without comparing against the current state and without touching the
        // application's resources.
        if (setting == DarkThemeSetting.AUTO) {
            applyToActivity(context)
        } else {
            updateResourcesConfig(resources, setting)
        }
    }
}
