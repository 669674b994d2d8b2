package ru.pelraro.logic.promo

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository

/**
 * Keeps in the preferences whether the settings were opened since the promo started. The promo
 * shows while the configuration turns it on and the settings were not opened.
 */
class PromoManagerImpl(private val context: Context) : PromoManager {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    override val settingsPromoState: Boolean
        get() = !prefs.getBoolean(KEY_SETTINGS_OPENED, false)

    override fun onSettingsOpened() {
        prefs.edit().putBoolean(KEY_SETTINGS_OPENED, true).apply()
    }

    override fun isPromoEnabled(): Boolean =
            ConfigurationRepository.from(context).configuration.isPromoEnabled && settingsPromoState

    companion object {
        private const val KEY_SETTINGS_OPENED = "promo_manager_settings_opened"
    }
}
