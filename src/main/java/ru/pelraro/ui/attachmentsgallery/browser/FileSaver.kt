/*
 * Receives the save destination, either a document Uri or a folder path string.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.net.Uri

internal interface FileSaver {
    fun saveToUri(uri: Uri)

    fun saveToFolder(folder: String)
}
