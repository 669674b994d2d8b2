/*
 * Keeps the last weather and currency values in memory, each with its own write time, and hides a
 * value once more than one hour has passed since it was set.
 */
package ru.pelraro.search.portalwidget.data

import java.util.concurrent.TimeUnit
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

class WidgetRuntimeCache {

    companion object {
        private val cacheTtl = TimeUnit.HOURS.toMillis(1)
    }

    /**
     * These start at zero, so both getters return null until the first set.
     */
    private var weatherTimestamp: Long = 0
    private var currenciesTimestamp: Long = 0

    private var weather: WeatherData? = null
    private var currencies: CurrencyRates? = null

    fun getWeather() = if (isExpired(weatherTimestamp)) null else weather

    fun setWeather(weather: WeatherData?) {
        this.weather = weather
        // The timestamp is refreshed even when null is stored.
        this.weatherTimestamp = System.currentTimeMillis()
    }

    fun getCurrencies() = if (isExpired(currenciesTimestamp)) null else currencies

    fun setCurrencies(currencies: CurrencyRates?) {
        this.currencies = currencies
        this.currenciesTimestamp = System.currentTimeMillis()
    }

    /**
     * The comparison is strict: for a value set at T, a read at exactly T+60 min still returns it,
     * and a read at T+60 min 1 ms returns null.
     */
    private fun isExpired(timestamp: Long) = System.currentTimeMillis() - timestamp > cacheTtl
}
