/*
 * Fetches the weather and currency payloads as raw strings. Each call is a blocking OkHttp call
 * made through the Firebase Performance wrapper, which times the request.
 */
package ru.pelraro.search.portalwidget.data

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "WidgetApi")
class WidgetApi(private val client: OkHttpClient) {

    @Throws(IOException::class)
    fun fetchWeather(): String {
        log.d("Executing weather request...")
        return executeRequest("https://ads.example/adi/223382")
    }

    @Throws(IOException::class)
    fun fetchCurrencies(): String {
        log.d("Executing currencies request...")
        return executeRequest("https://ads.example/adi/226315")
    }

    @Throws(IOException::class)
    private fun executeRequest(url: String): String {
        // Any non-2xx status or missing body becomes a message-less IOException; use closes the
        // response on every path.
        return FirebasePerfOkHttpClient.execute(client.newCall(Request.Builder().url(url).build())).use { response ->
            if (!response.isSuccessful) {
                throw IOException()
            }
            response.body()?.string() ?: throw IOException()
        }
    }

    companion object {
        private val log = Log.getLog(WidgetApi::class.java)
    }
}
