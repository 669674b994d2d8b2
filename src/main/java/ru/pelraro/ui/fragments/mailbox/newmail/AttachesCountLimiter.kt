/*
 * Trims an attachment list so that at most limit entries of the DEFAULT upload type remain, while
 * every other type and the original order are kept.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.UploadType

internal object AttachesCountLimiter {

    // Drops the DEFAULT attachments beyond the limit, other upload types are kept
    @JvmStatic
    fun limitAttaches(attaches: List<MailAttacheEntry>, limit: Int): List<MailAttacheEntry> {
        if (attaches.size > limit && attaches.count { it.uploadType == UploadType.DEFAULT } > limit) {
            var defaultTypeCounter = 0
            return attaches.filter {
                if (it.uploadType == UploadType.DEFAULT) {
                    defaultTypeCounter++
                }
                // With limit 2 and types D, X, D, D, the counter reaches 3 only at the last D, so
                // the result is D, X, D.
                !(defaultTypeCounter > limit && it.uploadType == UploadType.DEFAULT)
            }
        }
        return attaches
    }
}
