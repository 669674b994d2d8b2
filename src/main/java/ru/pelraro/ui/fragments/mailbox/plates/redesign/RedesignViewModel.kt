/*
 * Immutable data for one payment plate. It holds the background style, amount texts, chips,
 * payment status, optional key/value rows kept in insertion order by LinkedHashMap, and how photos
 * are loaded.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip

data class RedesignViewModel(
    val background: Background,
    val withMap: Boolean,
    val amount: String,
    val strikethroughAmount: String?,
    val logo: Int?,
    val description: String?,
    val chips: List<Chip>,
    val paymentStatus: PlatePaymentStatus,
    val allowChangePaymentMethod: Boolean,
    val keyValuePairs: LinkedHashMap<String, String>?,
    val photos: Photos,
    val hasReceiptPaid: Boolean
) {
    enum class Background {
        ORDINARY, ALERT
    }

    /**
     * Disabled carries no URLs. NoAuth and WithAuth hold the same kind of URL list and differ only
     * by subclass, so a consumer chooses loading behavior by matching on the type.
     */
    sealed class Photos {
        object Disabled : Photos()
        class NoAuth(val urls: List<String>) : Photos()
        class WithAuth(val urls: List<String>) : Photos()
    }
}
