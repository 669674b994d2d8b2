/*
 * Immutable value for one currency's rate, its change and the sign of that change, with equality
 * and hash written out by hand over all five fields; the shared empty instance is a placeholder
 * with blank strings, zero numbers and false.
 */
package ru.pelraro.search.portalwidget.domain

class CurrencyRate(
    val url: String,
    val rate: Double,
    val currency: String,
    val rateDiff: Double,
    val diffIsMinus: Boolean
) {

    companion object {
        /**
         * Also compiled as a static getter on CurrencyRate, so Java code reaches it without going
         * through Companion.
         */
        @JvmStatic
        val empty = CurrencyRate("", 0.0, "", 0.0, false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrencyRate) return false

        if (url != other.url) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // agrees with Double.hashCode used below.
        if (rate.compareTo(other.rate) != 0) return false
        if (currency != other.currency) return false
        if (rateDiff.compareTo(other.rateDiff) != 0) return false
        if (diffIsMinus != other.diffIsMinus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + rate.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + rateDiff.hashCode()
        result = 31 * result + if (diffIsMinus) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CurrencyRate(url=$url, rate=$rate, currency=$currency, rateDiff=$rateDiff, diffIsMinus=$diffIsMinus)"
    }

}
