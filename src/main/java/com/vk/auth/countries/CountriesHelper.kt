/*
 * Reads country lists and the ISO codes whose minimum age is 16 from bundled asset text files,
 * keeping each result in process-wide state inside this object. Country lists follow the device
 * language and fall back to English, then to an empty list. Age limits and SIM-based country
 * prediction are built on these two loaders.
 */
package com.vk.auth.countries

import android.content.Context
import android.telephony.TelephonyManager
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.utils.AuthUtils
import java.util.Locale

internal object CountriesHelper {
    /**
     * Only non-empty, fully parsed lists are stored here, so a failed read is tried again on the
     * next call.
     */
    private val countriesByLang = mutableMapOf<String, List<Country>>()
    private var isoCodesWithMinAge16: List<String>? = null

    private fun readCountriesForLang(context: Context, lang: String): List<Country> {
        val countriesForPassedLang = countriesByLang[lang]
        if (countriesForPassedLang != null) {
            return countriesForPassedLang
        }
        return try {
            val list = mutableListOf<Country>()
            context.assets
                .open("countries_$lang.txt")
                .bufferedReader()
                .use { reader ->
                    reader.readLines()
                        .forEach { string ->
                            val parts = string.split(",", limit = 4)
                            // A line with fewer than four parts throws, and the whole file is
                            // dropped in favour of the fallback below.
                            list.add(Country(parts[0], parts[2], parts[3]))
                        }
                }
            if (list.isEmpty()) {
                throw Exception("List should not be empty")
            }
            countriesByLang[lang] = list
            list
        } catch (e: Throwable) {
            // A failure for "en" itself returns an empty list, so the recursion goes at most one
            // level deep.
            if (lang != "en") readCountriesForLang(context, "en") else emptyList()
        }
    }

    fun getMinMaxAge(
        context: Context,
        selectedCountry: Country?,
        defaultMinAge: Int = 14,
        defaultMaxAge: Int = 116
    ): Pair<Int, Int> {
        return if (selectedCountry != null) {
            // For a country listed in the min-age file the result is (16, 116) with default
            // arguments; otherwise it is (14, 116).
            val isMinAge16 = loadIsoCodesWithMinAge16(context).contains(selectedCountry.isoCode)
            (if (isMinAge16) 16 else defaultMinAge) to defaultMaxAge
        } else {
            defaultMinAge to defaultMaxAge
        }
    }

    fun loadCountries(context: Context): List<Country> {
        val deviceLang = AuthUtils.deviceLang
        return readCountriesForLang(context, deviceLang)
    }

    fun loadIsoCodesWithMinAge16(context: Context): List<String> {
        val isoCodesWithMinAge16 = isoCodesWithMinAge16
        if (isoCodesWithMinAge16 != null) {
            return isoCodesWithMinAge16
        }
        return try {
            context.assets
                .open("countries_min_age_16.txt")
                .bufferedReader()
                .use { it.readLines() }
                .let {
                    // An empty file counts as a failure, so nothing is cached and the next call
                    // reads the asset again.
                    if (it.isEmpty()) {
                        throw Exception("List should not be empty")
                    }
                    this.isoCodesWithMinAge16 = it
                    it
                }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    fun predictCountryBySim(context: Context): Country {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // simCountryIso is lowercase, e.g. "ru" becomes "RU". Without a SIM it can be empty, which
        // fails the length check below.
        var countryCode = telephonyManager.simCountryIso.toUpperCase()
        if (countryCode.length != 2) {
            countryCode = Locale.getDefault().country
        }
        // Matching is by exact uppercase ISO code against the list for the device language.
        var country = loadCountries(context).firstOrNull { it.isoCode == countryCode }
        if (country == null) {
            // If there is no match, "RU" is tried next and then Country.DEFAULT. The second
            // loadCountries call is served from the cache when the first read succeeded.
            country = loadCountries(context).firstOrNull { it.isoCode == "RU" }
        }
        return country ?: Country.DEFAULT
    }
}
