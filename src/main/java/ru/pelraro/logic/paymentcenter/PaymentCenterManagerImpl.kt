/*
 * Decides payment center availability from the live configuration. It keeps a one-way used flag in
 * default shared preferences, which stays false until markAsUsed.
 */
package ru.pelraro.logic.paymentcenter

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository

class PaymentCenterManagerImpl(private val context: Context) : PaymentCenterManager {

    override val isAvailable: Boolean
        get() = configRepository
            .configuration
            .paymentCenterSettings
            .run {
                // Needs both the flag and a URL with non-whitespace content, so an empty or blank
                // URL makes the center unavailable.
                isEnabled && url.isNotBlank()
            }

    override val hasBeenUsed: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(KEY_PAYMENT_CENTER_HAS_BEEN_USED, false)

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so
     * hasBeenUsed reads true right away.
     */
    override fun markAsUsed() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(KEY_PAYMENT_CENTER_HAS_BEEN_USED, true)
            .apply()
    }


    private val configRepository: ConfigurationRepository
        get() = ConfigurationRepository.from(context)

    companion object {
        private const val KEY_PAYMENT_CENTER_HAS_BEEN_USED = "payment_center_has_been_used"
    }
}
