/*
 * Tells whether a URI string points to something that exists: file URIs by checking the file
 * system, content URIs by querying their provider for a single ID column and seeing whether any
 * row comes back. Document URIs are queried by document ID, other content URIs by _ID.
 */
package ru.pelraro.ui.fragments.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.DocumentsContract
import java.io.File
import ru.pelraro.utils.UriUtils

/**
 * This class checks whether given content or file URI exists.
 * Content URIs are checked by conducting a query and looking at the result.
 */
class UriChecker {
    companion object {
        @JvmStatic
        fun exists(context: Context, uriString: String): Boolean {
            // Parsing does not validate; a bare path such as "/sdcard/a.txt" yields a Uri with a
            // null scheme, which checkUri answers with false.
            val uri = Uri.parse(uriString)
            return checkUri(context, uri)
        }

        /**
         * True for a content URI; any other string is taken as a file path.
         */
        @JvmStatic
        fun isContentUri(context: Context, uriString: String): Boolean = UriUtils.isContentUri(uriString)

        /**
         * Only the "content" and "file" schemes can give true; any other scheme, including none,
         * gives false.
         */
        private fun checkUri(context: Context, uri: Uri): Boolean {
            return when (uri.scheme) {
                "content" -> {
                    if (uri.isDocumentUri(context)) {
                        context.contentResolver.hasDocumentId(uri)
                    } else {
                        context.contentResolver.hasId(uri)
                    }
                }
                "file" -> {
                    // A file URI with no path part counts as missing.
                    uri.path?.let {
                        File(it).exists()
                    } ?: false
                }
                else -> false
            }
        }

        private fun Uri.isDocumentUri(context: Context) = DocumentsContract.isDocumentUri(context, this)

        private fun ContentResolver.hasDocumentId(uri: Uri) = queryExists(uri, DocumentsContract.Document.COLUMN_DOCUMENT_ID)

        private fun ContentResolver.hasId(uri: Uri) = queryExists(uri, BaseColumns._ID)

        private fun ContentResolver.queryExists(uri: Uri, columnName: String): Boolean {
            // A null cursor counts as not existing.
            val cursor = query(uri, arrayOf(columnName), null, null, null)
            // moveToFirst is true only when at least one row came back, so an empty result means
            // the URI is missing.
            val nonEmptyCursor = cursor?.moveToFirst() ?: false
            // Closed before returning so the cursor is released whatever the answer.
            cursor?.close()
            return nonEmptyCursor
        }
    }
}
