/*
 * Reads the display name and size behind a content URI with a content resolver query. It returns
 * null for an invalid URI, a null or empty cursor, or any exception thrown while reading the row.
 */
package ru.pelraro.logic.content

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import kotlin.jvm.JvmStatic
import ru.pelraro.logic.share.impl.CursorUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.UriUtils

@LogConfig(logLevel = Level.D, logTag = "ImageInfoProvider")
object ImageInfoProvider {
    private val LOGGER = Log.getLog(ImageInfoProvider::class.java)
    private val columns = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
    @JvmStatic
    fun queryImageInfo(resolver: ContentResolver, uri: Uri): ImageInfo? {
        if (!UriUtils.isValid(uri)) {
            return null
        }
        // Once a cursor exists it is closed on every path, by the finally block after the first
        // row is read (this runs even on the successful return) or by the else branch when there
        // is no row.
        resolver.query(uri, columns, null, null)?.apply {
            if (moveToFirst()) {
                try {
                    val displayName = CursorUtils.getDisplayName(uri, this)
                    val size = CursorUtils.getSize(this)
                    return ImageInfo(uri, displayName, size)
                } catch (e: Exception) {
                    // A failure while reading the columns is only logged, and the method then
                    // falls through to return null.
                    LOGGER.e("Failed when queried for file with URI: $uri", e)
                } finally {
                    close()
                }
            } else {
                close()
            }
        }
        return null
    }

    data class ImageInfo(val uri: Uri, val displayName: String, val size: Long)
}
