/*
 * Packs radar events into JSON array strings, each holding as many consecutive events as fit under
 * a byte limit measured on the URL-encoded form. splitEvents walks the events in order, turning
 * each into a JSON object via buildEventJson and measuring the growing array via
 * encodedByteLength. When an append crosses the limit, the array without that event is emitted and
 * a new array starts with that event, so no event is dropped.
 */
package ru.pelraro.util.analytics.logger.radar

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "RadarSplitter")
object RadarSplitter {
    /**
     * The limit is compared against the URL-encoded UTF-8 byte count, not the raw JSON length.
     */
    private const val RADAR_REQUEST_LIMIT_BYTES = 61440

    private val logger: Log = Log.getLog(RadarSplitter::class.java)

    @JvmStatic
    fun splitEvents(events: Collection<RadarEvent>): List<String> {
        if (events.isEmpty()) {
            return emptyList()
        }

        var currentRequest = JSONArray()
        val requests = ArrayList<String>()

        for (event in events) {
            val eventJson = buildEventJson(event)
            currentRequest.put(eventJson)

            // The size is measured after each append, so an event stays in the current array only
            // if the whole array still fits. If encoding fails, the size counts as 0 and no split
            // happens.
            if (encodedByteLength(currentRequest) > RADAR_REQUEST_LIMIT_BYTES) {
                currentRequest.remove(currentRequest.length() - 1) // Remove last element
                requests.add(currentRequest.toString())

                // Start new one and write event there
                currentRequest = JSONArray()
                currentRequest.put(eventJson)
            }
        }

        if (currentRequest.length() > 0) {
            requests.add(currentRequest.toString())
        }

        return requests
    }

    private fun buildEventJson(event: RadarEvent): JSONObject {
        val eventJsonObject = JSONObject()
        try {
            eventJsonObject.put("t", event.name)
            eventJsonObject.put("v", "1")

            val dwhObject = JSONObject()
            for ((key, value) in event.params) {
                dwhObject.put(key, value)
            }
            eventJsonObject.put("dwh", dwhObject.toString())
        } catch (e: Exception) {
            logger.e("Radar splitting failed!", e)
        }


        return eventJsonObject
    }

    private fun encodedByteLength(jsonArray: JSONArray): Int {
        return try {
            val encoded = URLEncoder.encode(jsonArray.toString(), "UTF-8")
            encoded.toByteArray(Charset.forName("UTF-8")).size
        } catch (e: UnsupportedEncodingException) {
            logger.e("Encoding failed", e)
            0
        }
    }
}
