/*
 * Turns the WidgetApi JSON into domain objects. A missing key throws JSONException, and request
 * failures throw IOException from the API; neither is caught here.
 */
package ru.pelraro.search.portalwidget.data

import org.json.JSONObject

import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

class WidgetRemoteDataSource(private val widgetApi: WidgetApi) {

    fun loadWeather(): WeatherData {
        val json = JSONObject(widgetApi.fetchWeather())
        return WeatherData(
            degrees = json.getString("now_temp"),
            city = json.getString("city"),
            image = json.getString("icon"),
            url = json.getString("region_link"),
            description = json.getString("now_description"),
        )
    }

    fun loadCurrencies(): CurrencyRates {
        val json = JSONObject(widgetApi.fetchCurrencies()).getJSONObject("data")
        val currencyArray = json.getJSONArray("currency")

        var usd: CurrencyRate = CurrencyRate.empty
        var eur: CurrencyRate = CurrencyRate.empty

        // Entries are sorted by code, and any code other than "USD" counts as EUR. A later entry
        // replaces an earlier one, and a currency absent from the array stays CurrencyRate.empty.
        for (i in 0 until currencyArray.length()) {
            val item = currencyArray.getJSONObject(i)

            // The sign flag is true only when increment is exactly "minus".
            val rate = CurrencyRate(
                url = item.getString("link"),
                rate = item.getDouble("rate"),
                currency = item.getString("currencyType"),
                rateDiff = item.getDouble("incrementNum"),
                diffIsMinus = item.getString("increment") == "minus"
            )

            if (rate.currency == "USD") {
                usd = rate
            } else {
                eur = rate
            }
        }

        return CurrencyRates(usd = usd, eur = eur)
    }
}
