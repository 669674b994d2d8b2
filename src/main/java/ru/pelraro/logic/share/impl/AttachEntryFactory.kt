/*
 * Turns paths or uris into attachment entries. toUri gives each path a uri, and create reads its
 * name and size, from the file itself for file uris or from a content resolver query otherwise.
 * create returns null on any failure, and the callers drop those nulls with mapNotNull while
 * keeping the input order.
 */
package ru.pelraro.logic.share.impl

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Makes attachments of picked files: a path of this device or a file/content address each. A file
 * that can't be read is left out (and logged).
 */
@LogConfig(logLevel = Level.D, logTag = "AttachEntryFactory")
object AttachEntryFactory {

    private val LOG = Log.getLog(AttachEntryFactory::class.java)
    private val COLUMNS = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

    @JvmStatic
    fun adapt(resolver: ContentResolver, paths: List<String>): List<MailAttacheEntry> =
        paths.mapNotNull { create(resolver, toUri(it)) }

    /**
     * As [adapt], leaving out the files already attached (same address).
     */
    @JvmStatic
    fun createFromPaths(resolver: ContentResolver, paths: List<String>,
                        existing: List<MailAttacheEntry>): List<MailAttacheEntry> {
        val attached = existing.mapNotNull { it.uri }.toSet()
        return adapt(resolver, paths).filter { it.uri !in attached }
    }

    /**
     * The files a picker answered with: its data address, or the addresses of its clip data.
     */
    @JvmStatic
    fun createFromIntent(context: Context, intent: Intent?): List<MailAttacheEntry> {
        if (intent == null) {
            return emptyList()
        }
        // A set, so a uri present both as the data and in the clip data is attached once, in
        // first-seen order.
        val uris = LinkedHashSet<Uri>()
        intent.data?.let { uris.add(it) }
        intent.clipData?.let { clip ->
            for (i in 0 until clip.itemCount) {
                clip.getItemAt(i).uri?.let { uris.add(it) }
            }
        }
        return uris.mapNotNull { create(context.contentResolver, it) }
    }

    private fun toUri(path: String): Uri {
        val uri = Uri.parse(path)
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT || uri.scheme == ContentResolver.SCHEME_FILE) {
            uri
        } else {
            Uri.fromFile(File(path))
        }
    }

    private fun create(resolver: ContentResolver, uri: Uri): MailAttacheEntry? {
        try {
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                val file = File(uri.path ?: return null)
                if (!file.canRead()) {
                    LOG.w("Can't read $uri")
                    return null
                }
                return MailAttacheEntryLocalFile(file.length(), file.name, uri)
            }
            // A null cursor or one with no rows falls through to the warning; use closes the
            // cursor even on the early return.
            resolver.query(uri, COLUMNS, null, null, null)?.use {
                if (it.moveToFirst()) {
                    return MailAttacheEntryLocalFile(CursorUtils.getSize(it), CursorUtils.getDisplayName(uri, it), uri)
                }
            }
            LOG.w("Nothing is known of $uri")
        } catch (e: Exception) {
            LOG.e("Can't attach $uri", e)
        }
        return null
    }
}
