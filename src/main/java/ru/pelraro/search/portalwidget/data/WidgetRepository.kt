/*
 * Assembles widget data from weather, currency rates and mail accounts. Informer loading checks
 * the local source first and only then the remote one, writing remote results back to the local
 * source. The cache-only path reads the local source alone and yields nothing unless both parts
 * are found.
 */
package ru.pelraro.search.portalwidget.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.domain.WidgetData
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "WidgetRepository", logLevel = Level.D)
class WidgetRepository(
    private val remoteDataSource: WidgetRemoteDataSource,
    private val localDataSource: WidgetLocalDataSource
) {
    companion object {
        private val log = Log.getLog(WidgetRepository::class.java)
    }

    /**
     * Both lookups run at the same time on the IO dispatcher. A failure in either cancels the
     * other and is rethrown from here, because both async children belong to this scope.
     */
    suspend fun loadInformersData(): WidgetData = coroutineScope {
        withContext(Dispatchers.IO) {
            val weatherDataDeferred = async {
                // The remote source is asked only when cachedWeather is null, and its result is
                // saved locally before it is returned.
                localDataSource.cachedWeather ?: remoteDataSource.loadWeather().also {
                    localDataSource.saveWeather(it)
                }
            }

            val currencyRatesDeferred = async {
                localDataSource.cachedCurrencies ?: remoteDataSource.loadCurrencies().also {
                    localDataSource.saveCurrencies(it)
                }
            }

            WidgetData(weatherDataDeferred.await(), currencyRatesDeferred.await())
        }
    }

    /**
     * Never returns null: if the callback or its accounts list is missing, the result is an empty
     * list and a warning is logged.
     */
    fun loadMailData(): List<PortalWidgetMailAccountData> {
        return PortalWidget.mailCallback?.accounts?.also {
            log.d("Getting accounts OK, size = ${it.size}")
        } ?: run {
            log.w("Null has been returned!")
            emptyList()
        }
    }

    fun loadCachedWidgetData(): WidgetData? {
        // Tries cachedWeather, then the local loadWeather; this path makes no remote call.
        val weather = localDataSource.cachedWeather ?: localDataSource.loadWeather()
        val currencies = localDataSource.cachedCurrencies ?: localDataSource.loadCurrencies()

        log.d("loadCachedWidgetData weather: $weather currencies: $currencies")
        // Returns null unless weather and currencies are both non-null.
        return weather?.let {
            currencies?.let {
                WidgetData(weather, currencies)
            }
        }
    }
}
