/*
 * Picks a Correlator from the provider's correlator type. SINGLE_CORRELATOR makes a new instance
 * on each call, COMMON_CORRELATOR returns one shared instance, and any other value gives null.
 */
package ru.pelraro.ui.fragments.adapter

import com.google.android.gms.ads.Correlator
import ru.pelraro.data.entities.AdsProvider

class CorrelatorProvider {
    companion object {
        @JvmStatic
        fun correlatorFor(provider: AdsProvider): Correlator? {
            return when (provider.getAdvertizingCorrelator()) {
                AdsProvider.CorrelatorType.SINGLE_CORRELATOR -> Correlator()
                AdsProvider.CorrelatorType.COMMON_CORRELATOR -> CommonCorrelator.getCorrelator()
                else -> null
            }
        }
    }

    object CommonCorrelator {
        /**
         * Created once, when CommonCorrelator is first used; every COMMON_CORRELATOR lookup
         * returns this same object.
         */
        private val correlator: Correlator = Correlator()

        fun getCorrelator(): Correlator {
            return correlator
        }
    }
}
