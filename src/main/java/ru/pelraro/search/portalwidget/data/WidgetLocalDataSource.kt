/*
 * Caches widget weather and currency data at two levels. The in-memory runtimeCache backs the
 * cached properties, and SharedPreferences back the load methods. Saving writes to both, but
 * loading reads only the preferences and does not refill runtimeCache. Currency keys are built by
 * putting the currency code into a template, for example "key_currency_%s_rate" with "usd" gives
 * "key_currency_usd_rate".
 */
package ru.pelraro.search.portalwidget.data

import android.content.SharedPreferences

import androidx.core.content.edit

import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

class WidgetLocalDataSource(
    private val preferences: SharedPreferences,
    private val runtimeCache: WidgetRuntimeCache,
) {

    /**
     * Reads only the in-memory cache; persisted data is reached through loadWeather.
     */
    val cachedWeather: WeatherData?
        get() = runtimeCache.getWeather()

    val cachedCurrencies: CurrencyRates?
        get() = runtimeCache.getCurrencies()

    fun loadWeather(): WeatherData? {
        val result: WeatherData?

        val hasWeather = preferences.contains("key_weather_city")
        // The city key marks that weather was saved; if any of the five strings is missing, the
        // result is null rather than partial data.
        if (hasWeather) {
            val degrees: String? = readString("key_weather_degrees")
            val city: String? = readString("key_weather_city")
            val imageUrl: String? = readString("key_weather_image")
            val linkUrl: String? = readString("key_weather_url")
            val description: String? = readString("key_weather_description")

            result = if (degrees != null
                && city != null
                && imageUrl != null
                && linkUrl != null
                && description != null
            ) {
                WeatherData(
                    degrees = degrees,
                    city = city,
                    image = imageUrl,
                    url = linkUrl,
                    description = description
                )
            } else {
                null
            }
        } else {
            result = null
        }

        return result
    }

    fun loadCurrencies(): CurrencyRates? {
        val result: CurrencyRates?

        val hasCurrencies = preferences.contains(formatKey("key_currency_%s_name", "usd"))
        if (hasCurrencies) {
            val usd: CurrencyRate? = readCurrencyRate("usd")
            val eur: CurrencyRate? = readCurrencyRate("eur")

            // Both rates must read back complete, otherwise nothing is returned.
            result = if (usd != null && eur != null) {
                CurrencyRates(usd = usd, eur = eur)
            } else {
                null
            }
        } else {
            result = null
        }

        return result
    }

    fun saveWeather(weatherData: WeatherData) {
        runtimeCache.setWeather(weatherData)
        // core-ktx edit applies the change asynchronously by default, while runtimeCache is
        // already updated above.
        preferences.edit {
            putString("key_weather_city", weatherData.city)
            putString("key_weather_degrees", weatherData.degrees)
            putString("key_weather_image", weatherData.image)
            putString("key_weather_url", weatherData.url)
            putString("key_weather_description", weatherData.description)
        }
    }

    /**
     * Each currency is written in its own edit block, so a read made between the two writes can
     * see new USD data beside old EUR data.
     */
    fun saveCurrencies(currencyRates: CurrencyRates) {
        runtimeCache.setCurrencies(currencyRates)
        saveCurrencyRate(currencyRates.usd, "usd")
        saveCurrencyRate(currencyRates.eur, "eur")
    }

    private fun saveCurrencyRate(rate: CurrencyRate, currency: String) {
        preferences.edit {
            putString(formatKey("key_currency_%s_url", currency), rate.url)
            // Rates are stored as Float, so precision is lost on the way back to Double;
            // 92.3456789 returns close to 92.34568.
            putFloat(formatKey("key_currency_%s_rate", currency), rate.rate.toFloat())
            putString(formatKey("key_currency_%s_name", currency), rate.currency)
            putFloat(formatKey("key_currency_%s_rate_diff", currency), rate.rateDiff.toFloat())
            putBoolean(formatKey("key_currency_%s_diff_is_minus", currency), rate.diffIsMinus)
        }
    }

    private fun readCurrencyRate(currency: String): CurrencyRate? {
        val result: CurrencyRate?

        val url: String? = readString(formatKey("key_currency_%s_url", currency))
        val rate: Double? = readDouble(formatKey("key_currency_%s_rate", currency))
        val name: String? = readString(formatKey("key_currency_%s_name", currency))
        val rateDiff: Double? = readDouble(formatKey("key_currency_%s_rate_diff", currency))
        // The sign flag defaults to false and is not part of the completeness check below.
        val diffIsMinus =
            preferences.getBoolean(formatKey("key_currency_%s_diff_is_minus", currency), false)

        // A rate returns only when its URL, rate, name and diff are all present.
        result = if (url != null && rate != null && name != null && rateDiff != null) {
            CurrencyRate(
                url = url,
                rate = rate,
                currency = name,
                rateDiff = rateDiff,
                diffIsMinus = diffIsMinus
            )
        } else {
            null
        }

        return result
    }

    /**
     * String.format uses the default locale, which has no effect on a plain %s.
     */
    private fun formatKey(format: String, currency: String): String =
        String.format(format, currency)

    private fun readString(key: String): String? =
        preferences.getString(key, null)

    // NaN marks a missing value
    private fun readDouble(key: String): Double? =
        preferences.getFloat(key, Float.NaN).takeIf { !it.isNaN() }?.toDouble()
}
