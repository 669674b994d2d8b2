/*
 * Measures how many bytes this app's own uid has received and sent over mobile and Wi-Fi, and
 * reports the change since the previous measurement. Each compute call sums NetworkStatsManager
 * summary buckets for the uid over both networks. It then compares the total with the one kept in
 * the network_stats preferences, stores the new total and returns the difference. The query window
 * runs from 0 to the moment the helper was built, so one instance sees no traffic after its
 * construction.
 */
package ru.pelraro.util

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import ru.pelraro.logic.content.Permission
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.SdkUtils

@LogConfig(logLevel = Level.D, logTag = "NetworkStatsHelper")
class NetworkStatsHelper(private val context: Context) {

    private var startTime = 0L
    private val uid = context.applicationInfo.uid
    private val prefsName = "network_stats"
    private val rxKey = "app_rx"
    private val txKey = "app_tx"
    private val statsManager = context.getSystemService(NetworkStatsManager::class.java)
    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val endTime = System.currentTimeMillis()

    fun computeRxDelta(): Long {
        val totalRx = sumMobileRx() + sumWifiRx()
        // On the first call the total is stored before it is read back, so the first delta is 0.
        if (!prefs.contains(rxKey)) {
            prefs.edit().putLong(rxKey, totalRx).apply()
        }
        val oldRxBytesValue = prefs.getLong(rxKey, 0)
        val delta = totalRx - oldRxBytesValue
        log.d(
            String.format(
                "RX Bytes values are: oldRxBytesValue=%s, newRxBytesValue=%s, delta=%s",
                formatBytes(oldRxBytesValue),
                formatBytes(totalRx),
                formatBytes(delta)
            )
        )
        // The new total becomes the baseline for the next call; the rx and tx baselines live under
        // separate keys and are updated independently.
        prefs.edit().putLong(rxKey, totalRx).apply()
        return delta
    }

    fun computeTxDelta(): Long {
        val totalTx = sumMobileTx() + sumWifiTx()

        if (!prefs.contains(txKey)) {
            prefs.edit().putLong(txKey, totalTx).apply()
        }
        val oldTxBytesValue = prefs.getLong(txKey, 0)
        val delta = totalTx - oldTxBytesValue
        log.d(
            String.format(
                "TX Bytes values are: oldTxBytesValue=%s, newTxBytesValue=%s, delta=%s\",",
                formatBytes(oldTxBytesValue),
                formatBytes(totalTx),
                formatBytes(delta)
            )
        )
        prefs.edit().putLong(txKey, totalTx).apply()
        return delta
    }

    private fun sumMobileRx(): Long {
        // A null statsManager leaves result null, so the loop is skipped and 0 is returned.
        val result = statsManager?.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId, startTime, endTime)
        var sumRx: Long = 0
        val bucket = NetworkStats.Bucket()
        while (result?.hasNextBucket() == true) {
            result.getNextBucket(bucket)
            // The summary holds buckets for other uids too, and only those matching this app's uid
            // are counted.
            if (bucket.uid == uid) {
                sumRx += bucket.rxBytes
            }
        }
        result?.close()
        return sumRx
    }

    private val subscriberId: String?
        private get() {
            // A subscriber id is passed only when READ_PHONE_STATE is granted and SdkUtils reports
            // it is not restricted; otherwise the mobile query gets null.
            if (Permission.READ_PHONE_STATE.isGranted(context) && !SdkUtils.isSubscriberIdRestricted()) {
                return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).subscriberId
            }
            return null
        }

    private fun sumMobileTx(): Long {
        val result = statsManager?.querySummary(ConnectivityManager.TYPE_MOBILE, subscriberId, startTime, endTime)
        var sumTx: Long = 0
        val bucket = NetworkStats.Bucket()
        while (result?.hasNextBucket() == true) {
            result.getNextBucket(bucket)
            if (bucket.uid == uid) {
                sumTx += bucket.txBytes
            }
        }
        result?.close()
        return sumTx
    }

    private fun sumWifiRx(): Long {
        // Wi-Fi queries pass an empty subscriber id.
        val result = statsManager?.querySummary(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)

        var sumRx: Long = 0
        val bucket = NetworkStats.Bucket()
        while (result?.hasNextBucket() == true) {
            result.getNextBucket(bucket)
            if (bucket.uid == uid) {
                sumRx += bucket.rxBytes
            }
        }
        result?.close()
        return sumRx
    }

    private fun sumWifiTx(): Long {
        val result = statsManager?.querySummary(ConnectivityManager.TYPE_WIFI, "", startTime, endTime)

        var sumTx: Long = 0
        val bucket = NetworkStats.Bucket()
        while (result?.hasNextBucket() == true) {
            result.getNextBucket(bucket)
            if (bucket.uid == uid) {
                sumTx += bucket.txBytes
            }
        }
        result?.close()
        return sumTx
    }

    private fun formatBytes(pBytes: Long): String {
        var bytes = pBytes
        // Math.abs(Long.MIN_VALUE) stays negative, so that one value is mapped to Long.MAX_VALUE.
        var absB = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        // Example: -500 prints as "-500 B", since bytes rather than absB is printed.
        if (absB < 1024) {
            return "$bytes B"
        }
        var value = absB
        val ci: CharacterIterator = StringCharacterIterator("KMGTPE")
        var i = 40
        // ci starts on K, and each pass shifts value right by 10 bits and advances to the next
        // unit letter, up to E.
        while (i >= 0 && absB > 0xfffccccccccccccL shr i) {
            value = value shr 10
            ci.next()
            i -= 10
        }
        // The sign is restored before the final division by 1024, which gives one decimal in the
        // chosen unit, with the default locale's separator.
        value *= java.lang.Long.signum(bytes).toLong()

        return String.format("%.1f %ciB", value / 1024.0, ci.current())
    }

    companion object {
        private val log: Log = Log.getLog(NetworkStatsHelper::class.java)
    }
}
