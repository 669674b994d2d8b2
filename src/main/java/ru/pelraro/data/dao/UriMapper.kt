package ru.pelraro.data.dao

import android.net.Uri

/**
 * Resolves a content URI to its MIME type, or null.
 */
interface UriMapper {

    fun getContentType(uri: Uri): String?
}
