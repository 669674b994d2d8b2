/*
 * Interface for bonus feature state: feature and promotion flags, terms acceptance, sync time and
 * the per-login cache file. getBonusManager resolves the registered implementation through
 * Locator.
 */
package ru.pelraro.logic.bonus

import android.content.Context
import java.io.File
import ru.pelraro.utils.Locator

interface BonusManager {
    fun isBonusFeatureEnabled(): Boolean

    fun getPromoInfo(): PromoInfo

    fun hidePromoView()

    fun hideAllPromos()

    fun isTermsAccepted(): Boolean

    fun acceptTerms()

    fun updateLastSyncTime()

    fun hasCachedBonuses(context: Context, login: String): Boolean

    fun getCacheFile(context: Context, login: String): File

    /**
     * Each flag says whether one promotion placement should be shown.
     */
    data class PromoInfo(val shouldPromoteInToolbar: Boolean,
                         val shouldPromoteWithPromoViewButton: Boolean,
                         val shouldPromoteWithIconInSidebar: Boolean)

    companion object {
        fun getBonusManager(context: Context): BonusManager {
            return Locator.from(context).locate(BonusManager::class.java)
        }
    }
}
