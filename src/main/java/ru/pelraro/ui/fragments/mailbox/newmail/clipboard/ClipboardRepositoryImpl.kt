/*
 * Reads the system clipboard's primary clip and exposes it as ClipboardData. Null is returned when
 * the clipboard service or the primary clip is missing.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardRepositoryImpl(context: Context) : ClipboardRepository {

    private val clipboardManager: ClipboardManager? =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    override fun getData(): ClipboardData? = clipboardManager?.primaryClip?.let { ClipboardDataImpl(it) }

    private class ClipboardDataImpl(private val clipData: ClipData) : ClipboardData {

        /**
         * This comes from the clip's description. It is read on each access, not cached.
         */
        override val timestamp: Long
            get() = clipData.description.timestamp

        // First non-blank text item of the clip, or null if there is none
        override val text: String?
            get() {
                // Items are checked in order. Null items and whitespace-only text are skipped.
                for (i in 0 until clipData.itemCount) {
                    val text = clipData.getItemAt(i)?.text
                    if (text != null && text.isNotBlank()) {
                        // Converts the CharSequence to a plain String, so any styling spans are
                        // dropped.
                        return text.toString()
                    }
                }
                return null
            }
    }
}
