/*
 * Bundles the weather snapshot and the currency rates into one value whose equality and hash
 * cascade through WeatherData, CurrencyRates and CurrencyRate, so comparing two instances compares
 * every leaf field.
 */
package ru.pelraro.search.portalwidget.domain

class WidgetData(val weatherData: WeatherData, val currencyRates: CurrencyRates) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetData) return false

        if (weatherData != other.weatherData) return false
        if (currencyRates != other.currencyRates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = weatherData.hashCode()
        result = 31 * result + currencyRates.hashCode()
        return result
    }

    override fun toString(): String {
        return "WidgetData(weatherData=$weatherData, currencyRates=$currencyRates)"
    }

}
