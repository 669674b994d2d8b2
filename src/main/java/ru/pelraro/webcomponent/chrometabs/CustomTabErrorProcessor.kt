/*
 * Receives each CustomTab launch failure with its URI, attempted mode and cause.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.net.Uri

interface CustomTabErrorProcessor {
    fun onError(context: Context, uri: Uri, type: OpenMode, throwable: Throwable)
}
