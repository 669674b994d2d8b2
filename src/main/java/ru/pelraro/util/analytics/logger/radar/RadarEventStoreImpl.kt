/*
 * Appends each event as one JSON line to a file, reads every line back as events, and deletes the
 * file once they are uploaded. All three methods lock the same store object, so an add cannot
 * interleave with a read or a clear.
 */
package ru.pelraro.util.analytics.logger.radar

import android.content.Context
import java.io.File
import org.json.JSONObject
import ru.pelraro.util.DirectoryRepository

/**
 * Keeps the radar events waiting to be uploaded in a file of the radar folder, one JSON object
 * per line.
 */
class RadarEventStoreImpl(private val file: File) {

    @Synchronized
    fun add(event: RadarEvent) {
        // The radar folder is created on the first write, since appendText does not create missing
        // parent folders.
        file.parentFile?.mkdirs()
        val json = JSONObject().put("name", event.name).put("params", JSONObject(event.params as Map<*, *>))
        file.appendText(json.toString() + "\n")
    }

    @Synchronized
    fun getEvents(): List<RadarEvent> {
        if (!file.exists()) {
            return emptyList()
        }
        // Blank lines are skipped, and a line that fails to parse or lacks a name is dropped, so
        // one damaged line does not lose the rest.
        return file.readLines().filter { it.isNotBlank() }.mapNotNull { line ->
            try {
                val json = JSONObject(line)
                val params = json.optJSONObject("params")
                val map = HashMap<String, String>()
                // Missing params give an empty map.
                params?.keys()?.forEach { key -> map[key] = params.optString(key) }
                RadarEvent(json.getString("name"), map)
            } catch (e: Exception) {
                null
            }
        }
    }

    @Synchronized
    fun clear() {
        file.delete()
    }

    companion object {
        private const val FILE_NAME = "radar_events"

        @JvmStatic
        fun from(context: Context): RadarEventStoreImpl =
                RadarEventStoreImpl(File(DirectoryRepository.from(context).radarDir, FILE_NAME))
    }
}
