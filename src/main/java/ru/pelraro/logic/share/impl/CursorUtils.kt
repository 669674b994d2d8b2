package ru.pelraro.logic.share.impl

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Reads a shared file's name and size from the row a content resolver gave for it.
 */
object CursorUtils {

    /**
     * The provider's display name, else the last segment of the URI.
     */
    @JvmStatic
    fun getDisplayName(uri: Uri, cursor: Cursor): String {
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val name = if (index >= 0) cursor.getString(index) else null
        return name ?: uri.lastPathSegment ?: ""
    }

    /**
     * In bytes; 0 when the provider does not know it.
     */
    @JvmStatic
    fun getSize(cursor: Cursor): Long {
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        return if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else 0L
    }
}
