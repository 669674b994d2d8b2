package ru.pelraro.logic.cmd

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.DocumentsContract
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutionException
import ru.pelraro.data.cmd.image.LoadImageCommand
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.UriUtils

/**
 * Loads a picture of a letter's web view and saves it (as PNG) under the file name into the
 * destination: a directory path (file uri) or a directory the user picked (document tree uri).
 * The result is OK with the uri of the saved file; a picture that can't be loaded or written gives
 * ERROR.
 */
class SaveWebViewImageCmd(private val context: Context, params: Params) : Command<SaveWebViewImageCmd.Params, CommandStatus<*>>(params) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val drawable = try {
            LoadImageCommand(context, params.imageParams).execute(selector).getOrThrow().drawable
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        } catch (e: ExecutionException) {
            null
        } ?: return CommandStatus.ERROR<Any?>()
        return try {
            val (uri, output) = openTarget() ?: return CommandStatus.ERROR<Any?>()
            if (!output.use { toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, it) }) {
                return CommandStatus.ERROR<Any?>()
            }
            CommandStatus.OK(uri)
        } catch (e: IOException) {
            CommandStatus.ERROR<Any?>(e)
        }
    }

    private fun openTarget(): Pair<Uri, OutputStream>? {
        val destination = params.targetUri
        return if (UriUtils.isContentUri(destination)) {
            val resolver = context.contentResolver
            val dir = DocumentsContract.buildDocumentUriUsingTree(destination, DocumentsContract.getTreeDocumentId(destination))
            val file = DocumentsContract.createDocument(resolver, dir, "image/png", params.fileName) ?: return null
            val output = resolver.openOutputStream(file) ?: return null
            file to output
        } else {
            val dir = File(destination.path ?: return null)
            if (!dir.exists() && !dir.mkdirs()) {
                return null
            }
            val file = File(dir, params.fileName)
            Uri.fromFile(file) to FileOutputStream(file)
        }
    }

    private fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The picture to load, the destination directory and the saved file's name.
     */
    class Params(val imageParams: LoadImageCommand.Params, val targetUri: Uri, val fileName: String)
}
