/*
 * Loads a message's content in the background to open one of its attachments. Results are
 * published on a data channel, not returned. Each success carries the loaded content together with
 * the position, attachment id and attachment information the caller supplied.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel

interface AttachmentsInteractor {
    /**
     * Each value is either a success with a LoadResult or a failure with no payload.
     */
    val resultChannel: DataChannel<Result<LoadResult, Unit>>

    /**
     * Callers pass an attachId, an attachInfo or both; all are echoed back unchanged.
     */
    fun loadAttach(messageId: String, position: Int, attachId: String?, attachInfo: AttachInformation?)

    class LoadResult(val content: MailMessageContent,
                     val position: Int,
                     val attachId: String?,
                     val attachInfo: AttachInformation?) {
        // All four fields take part, and the nullable ones compare safely because Kotlin's !=
        // handles null.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoadResult) return false

            if (content != other.content) return false
            if (position != other.position) return false
            if (attachId != other.attachId) return false
            if (attachInfo != other.attachInfo) return false

            return true
        }

        // Combines the same fields as equals with the usual multiply-by-31 scheme, counting a null
        // as 0, so equal results hash equally.
        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + position.hashCode()
            result = 31 * result + (attachId?.hashCode() ?: 0)
            result = 31 * result + (attachInfo?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LoadResult(" +
                    "content=$content, " +
                    "pos=$position, " +
                    "attachId=$attachId, " +
                    "attachInfo=$attachInfo)"
        }

    }
}
