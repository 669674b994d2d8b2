/*
 * Decides whether a cached configuration must be replaced. One implementation always says it is
 * outdated; the other says so after an app upgrade or once the cache has passed its maximum age.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.util.ApplicationUpgradeChecker

internal interface ConfigurationOutdatingChecker {

    val isOutdated: Boolean

    class ConfigurationOutdatedChecker : ConfigurationOutdatingChecker {

        override val isOutdated: Boolean
            get() = true
    }

    class RbConfigurationOutdatingChecker(
        private val mContext: Context,
        private val mApplicationUpgradeChecker: ApplicationUpgradeChecker,
        private val cachedAtMillis: Long,
        private val maxAgeMillis: Long
    ) : ConfigurationOutdatingChecker {

        override val isOutdated: Boolean
            get() {
                val currentTimeInMillis = System.currentTimeMillis()
                // The upgrade check runs first and short-circuits. For example, with
                // cachedAtMillis 1000 and maxAgeMillis 500, the config counts as outdated from
                // time 1501 on.
                return mApplicationUpgradeChecker.isAppUpgraded(mContext) ||
                        (cachedAtMillis + maxAgeMillis < currentTimeInMillis)
            }
    }

}
