/*
 * Declares the image viewer's data layer: commands to load, share, save or reset, plus channels
 * that publish the bitmap, message codes, progress state and files.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ru.pelraro.march.channel.DataChannel

interface ImageViewerInteractor {
    fun getBitmapChannel(): DataChannel<Bitmap>
    fun loadUri(uri: Uri)
    fun loadPath(path: String)
    fun getCodeChannel(): DataChannel<Int>
    fun getProgressChannel(): DataChannel<Boolean>
    fun load()
    fun share()
    fun save()
    fun getFileChannel(): DataChannel<File>
    fun getSaveFileChannel(): DataChannel<File>
    fun reset()
}
