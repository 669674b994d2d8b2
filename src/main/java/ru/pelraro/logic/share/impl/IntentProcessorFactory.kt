package ru.pelraro.logic.share.impl

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import kotlin.jvm.JvmStatic
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.share.IntentProcessor
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Gives the intent processors of the screens that start a letter from what another app sent (or
 * from what a file picker returned). Each takes the application context, so it holds no screen.
 */
object IntentProcessorFactory {

    /**
     * For a picker's result: the files it returned become attachments.
     */
    @JvmStatic
    fun create(context: Context): IntentProcessor = SharedContentIntentProcessor(context.contentResolver, File(context.applicationInfo.dataDir))

    /**
     * The processor of a picker's result (as [create]), under the name the avatar screen calls.
     */
    @JvmStatic
    fun getProcessor(context: Context): IntentProcessor = create(context)

    /**
     * For a share from another app: its text and its files.
     */
    @JvmStatic
    fun createSharingIntentProcessor(context: Context): IntentProcessor =
            SharedContentIntentProcessor(context.contentResolver, File(context.applicationInfo.dataDir))

    /**
     * For a letter to oneself, which is filled from the shared content the same way.
     */
    @JvmStatic
    fun createMailToMyselfIntentProcessor(context: Context): IntentProcessor =
            SharedContentIntentProcessor(context.contentResolver, File(context.applicationInfo.dataDir))
}

/**
 * Reads the recipients (EXTRA_EMAIL), the text (EXTRA_TEXT) and the files (EXTRA_STREAM, the
 * intent's data and its clip data) of an intent. A file that can't be read is left out and the
 * error is kept in the parameters, so the letter still opens with the rest.
 */
@LogConfig(logLevel = Level.D, logTag = "SharedContentIntentProcessor")
internal class SharedContentIntentProcessor(
        private val resolver: ContentResolver,
        private val privateDir: File
) : IntentProcessor {

    override fun process(intent: Intent): NewMailParameters {
        val attachments = ArrayList<MailAttacheEntry>()
        var error: Exception? = null
        for (uri in collectUris(intent)) {
            try {
                attachments.add(toAttachment(uri))
            } catch (e: Exception) {
                LOG.e("Can't read the shared file $uri", e)
                error = e
            }
        }
        return NewMailParameters.Builder()
                .setTo(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { HeaderInfoBuilder.fromAddress(it.joinToString()) })
                .setText(intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString())
                .setAttachments(attachments)
                .setParsingException(error)
                .build()
    }

    private fun collectUris(intent: Intent): Set<Uri> {
        val uris = LinkedHashSet<Uri>()
        if (Intent.ACTION_SEND_MULTIPLE == intent.action) {
            intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.addAll(it.filterNotNull()) }
        } else {
            (intent.extras?.get(Intent.EXTRA_STREAM) as? Uri)?.let { uris.add(it) }
        }
        val clipData = intent.clipData
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i).uri?.let { uris.add(it) }
            }
        }
        // A share's data is its mailto or web address, not a file; a picker's data is the file.
        val data = intent.data
        if (data != null && (data.scheme == ContentResolver.SCHEME_CONTENT || data.scheme == ContentResolver.SCHEME_FILE)) {
            uris.add(data)
        }
        return uris
    }

    private fun toAttachment(uri: Uri): MailAttacheEntry {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            val file = File(uri.path ?: throw IllegalArgumentException("No path in $uri"))
            // The app's own private files are not given out through a path that another app names.
            if (!file.canRead() || file.canonicalPath.startsWith(privateDir.canonicalPath + File.separator)) {
                throw SecurityException("Can't read $uri")
            }
            return MailAttacheEntryLocalFile(file.length(), file.name, uri)
        }
        val cursor = resolver.query(uri, COLUMNS, null, null, null)
                ?: throw IllegalArgumentException("Nothing is known of $uri")
        cursor.use {
            if (!it.moveToFirst()) {
                throw IllegalArgumentException("Nothing is known of $uri")
            }
            return MailAttacheEntryLocalFile(CursorUtils.getSize(it), CursorUtils.getDisplayName(uri, it), uri)
        }
    }

    companion object {
        private val LOG = Log.getLog(SharedContentIntentProcessor::class.java)
        private val COLUMNS = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
    }
}
