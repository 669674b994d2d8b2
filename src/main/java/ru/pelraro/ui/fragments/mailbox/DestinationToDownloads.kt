/*
 * Picks the base URI for saving downloads: the MediaStore Downloads collection when
 * SdkUtils.isAtLeastQ() is true, otherwise a file URI of the repository's downloadDir.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import ru.pelraro.util.AndroidDirectoryRepository
import ru.pelraro.utils.SdkUtils

object DestinationToDownloads {

    @JvmStatic
    fun getDownloadsUri(context: Context): Uri = if (SdkUtils.isAtLeastQ()) {
        MediaStore.Downloads.EXTERNAL_CONTENT_URI
    } else {
        val repository = AndroidDirectoryRepository.from(context)
        Uri.fromFile(repository.downloadDir)
    }
}
