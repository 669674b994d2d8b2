/*
 * Declares the image viewer's presenter actions, the View they drive, and a UriProvider that turns
 * a local File into a Uri or null.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry

interface ImageViewerPresenter {
    interface View {
        fun showMessage(msgRes: Int)

        fun showBitmap(resource: Bitmap)

        fun showSavedEntry(attach: MailAttacheEntry)

        fun setLoading(state: Boolean)

        fun showShareScreen(shareEntry: Uri)
    }

    interface UriProvider {
        fun getUriForFile(file: File): Uri?
    }

    fun onViewReady()

    fun saveToDownloads()

    fun saveAs()

    fun saveTo(destinationPath: String)

    fun saveTo(uri: Uri)

    fun onShareClicked()
}
