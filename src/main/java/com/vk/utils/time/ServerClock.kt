package com.vk.utils.time

import android.content.Context
import android.os.SystemClock
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The server's time: the offset between the device's clock and the server's, learnt from the Date
 * header of a reply (setServerTime) or asked for with requestTimeSync.
 */
object ServerClock {

    /** The API method asked for the server's time; a setting may point it at another host. */
    @JvmStatic
    var timeUrl = "https://api.vk.com/method/utils.getServerTime"

    @Volatile
    private var offsetMs = 0L

    @Volatile
    private var synced = false

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "server-clock") }

    @JvmStatic
    fun currentServerTimeMillis(): Long = System.currentTimeMillis() + offsetMs

    @JvmStatic
    fun isSynced(): Boolean = synced

    @JvmStatic
    fun setServerTime(serverTimeMs: Long) {
        offsetMs = serverTimeMs - System.currentTimeMillis()
        synced = true
    }

    /**
     * Asks the server for its time in the background: the method's answer ({"response": seconds}),
     * else the Date of its reply.
     */
    @JvmStatic
    fun requestTimeSync(context: Context) {
        executor.execute {
            try {
                val started = SystemClock.elapsedRealtime()
                val connection = URL(timeUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                try {
                    val seconds = runCatching { connection.inputStream.bufferedReader().use { JSONObject(it.readText()).optLong("response") } }.getOrDefault(0L)
                    val date = if (seconds > 0) seconds * 1000 else connection.date
                    if (date > 0) {
                        setServerTime(date + (SystemClock.elapsedRealtime() - started) / 2)
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // offline: keep the last offset
            }
        }
    }
}
