/*
 * Pairs the dollar and euro rates as one value; equality and hash delegate to each CurrencyRate,
 * so two instances are equal only when both rates match field by field.
 */
package ru.pelraro.search.portalwidget.domain

class CurrencyRates(val usd: CurrencyRate, val eur: CurrencyRate) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrencyRates) return false

        if (usd != other.usd) return false
        if (eur != other.eur) return false

        return true
    }

    override fun hashCode(): Int {
        var result = usd.hashCode()
        result = 31 * result + eur.hashCode()
        return result
    }

    override fun toString(): String {
        return "CurrencyRates(usd=$usd, eur=$eur)"
    }

}
