package ru.pelraro.logic.promo

/**
 * Keeps the promo that points the user to the settings: whether it is on, and what the settings'
 * opening did to it.
 */
interface PromoManager {

    /**
     * Whether the settings promo is still showing (settings not opened since it started).
     */
    val settingsPromoState: Boolean

    fun onSettingsOpened()

    fun isPromoEnabled(): Boolean
}
