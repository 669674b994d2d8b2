/*
 * Implements bonus settings on top of default shared preferences and remote configuration. Each
 * promotion flag combines the feature switch, a per-placement configuration switch and a user
 * preference that stays true until a hide method writes false. Terms acceptance and last sync time
 * are plain preference values, and the cache file lives under the app cache directory.
 */
package ru.pelraro.logic.bonus

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.io.File
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager

class BonusManagerImpl(private val context: Context) : BonusManager {

    private val preferences: SharedPreferences

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun isBonusFeatureEnabled(): Boolean {
        return CommonDataManager.from(context).isFeatureEnabled(MailFeature.bonusOfflineFeature, context)
    }

    override fun getPromoInfo(): BonusManager.PromoInfo {
        val isBonusFeatureEnabled = isBonusFeatureEnabled()

        // With the feature off, every placement is false regardless of configuration or stored
        // preferences.
        if (!isBonusFeatureEnabled) {
            return BonusManager.PromoInfo(false, false, false)
        }

        val configuration = ConfigurationRepository.from(context).configuration
        // Example: toolbar promotion enabled in configuration with no stored preference gives
        // true; once hideToolbarPromo stores false, it gives false.
        val shouldPromoteInToolbar = configuration.bonusOfflineSettings.isPromoteInToolbarEnabled() && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR, true)
        val shouldPromoteWithPromoViewButton = configuration.bonusOfflineSettings.isPromoteWithPromoViewEnabled() && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW, true)
        val shouldPromoteWithIconInSidebar = configuration.bonusOfflineSettings.isPromoteWithStarInSidebarEnabled() && preferences.getBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR, true)

        return BonusManager.PromoInfo(
                shouldPromoteInToolbar,
                shouldPromoteWithPromoViewButton,
                shouldPromoteWithIconInSidebar)
    }

    fun hideToolbarPromo() {
        val shouldPromoteInToolbar = getPromoInfo().shouldPromoteInToolbar
        // Writes only while the toolbar promotion is currently shown, which requires both the
        // feature and its configuration switch to be on.
        if (shouldPromoteInToolbar) {
            preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR, false).apply()
        }
    }

    /**
     * Unlike hideToolbarPromo, this writes unconditionally, even while the feature is off.
     */
    override fun hidePromoView() {
        preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW, false).apply()
    }

    override fun hideAllPromos() {
        hideToolbarPromo()
        preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR, false).apply()
        hidePromoView()
        // Like the toolbar flag here, the sidebar flag is written unconditionally.
        preferences.edit().putBoolean(PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR, false).apply()
    }

    override fun isTermsAccepted(): Boolean {
        // Defaults to false, so terms count as unaccepted until acceptTerms has run.
        return preferences.getBoolean(PREF_BONUS_OFFLINE_TERMS_OF_THE_AGREEMENT_ACCEPTED, false)
    }

    override fun acceptTerms() {
        preferences.edit().putBoolean(PREF_BONUS_OFFLINE_TERMS_OF_THE_AGREEMENT_ACCEPTED, true).apply()
    }

    override fun updateLastSyncTime() {
        // Stored as wall-clock epoch milliseconds.
        preferences.edit().putLong(PREF_BONUSES_LAST_SYNC, System.currentTimeMillis()).apply()
    }

    override fun hasCachedBonuses(context: Context, login: String): Boolean {
        val cache = getCacheFile(context, login)
        // A missing or empty file, or a directory at that path, counts as no cache.
        return cache.exists() && cache.isFile && cache.length() > 0
    }

    override fun getCacheFile(context: Context, login: String): File {
        // One file per login, e.g. login user gives user_bonuses.json in the cache directory.
        return File(context.cacheDir, "${login}_bonuses.json")
    }

    companion object {
        private const val PREF_PROMOTE_BONUS_OFFLINE_IN_TOOLBAR = "promote_bonus_offline_in_toolbar"
        private const val PREF_PROMOTE_BONUS_OFFLINE_WITH_PROMO_VIEW = "promote_bonus_offline_with_promo_view"
        private const val PREF_PROMOTE_BONUS_OFFLINE_WITH_STAR_IN_SIDEBAR = "promote_bonus_offline_with_star_in_sidebar"
        private const val PREF_BONUS_OFFLINE_TERMS_OF_THE_AGREEMENT_ACCEPTED = "bonus_offline_terms_of_the_agreement_accepted"
        private const val PREF_BONUSES_LAST_SYNC = "last_bonus_offline_sync"
    }
}
