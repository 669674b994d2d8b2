package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Context
import android.text.TextUtils
import com.my.mail.R
import java.text.DateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.data.entities.MailMessageContent

/**
 * Builds the HTML body of an outgoing message from the plain text the user wrote. A reply or a
 * forward of an existing message also carries the linked message: a reply quotes it under a
 * header, a forward repeats its header fields, its attachments and its body. The factory's name
 * is stored with the send parameters, so that the body can be built again later (see [get]).
 */
enum class HtmlBodyFactory {

    /**
     * No factory: the body is the plain text alone and nothing is quoted.
     */
    STUB,

    NEW_MAIL_FRAGMENT,

    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY {
        override fun appendLinkedBody(context: Context, html: StringBuilder, locale: Locale,
                                      entity: MessageContentEntity, attachMetadata: AttachMetadata) {
            html.append("<div>")
                    .append(encode(context.getString(R.string.html_body_reply_header,
                            formatDate(entity.fullDate, locale), entity.fromFull ?: entity.from)))
                    .append("</div>")
            html.append(BLOCKQUOTE_START).append(linkedBodyHtml(entity)).append(BLOCKQUOTE_END)
        }

        override fun toEditableBody(context: Context, entity: MessageContentEntity, editHeader: String?,
                                    attachMetadata: AttachMetadata): String =
                joinLines(editHeader, entity.bodyPlain)
    },

    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD {
        override fun appendLinkedBody(context: Context, html: StringBuilder, locale: Locale,
                                      entity: MessageContentEntity, attachMetadata: AttachMetadata) {
            html.append("<div>").append(encode(context.getString(R.string.html_body_forward_header))).append("<br>")
            appendField(context, html, R.string.html_body_forward_from, entity.fromFull ?: entity.from)
            appendField(context, html, R.string.html_body_forward_to, entity.to)
            appendField(context, html, R.string.html_body_forward_cc, entity.cc)
            appendField(context, html, R.string.html_body_forward_date, formatDate(entity.fullDate, locale))
            appendField(context, html, R.string.html_body_forward_subject, entity.subject)
            html.append("</div>")
            if (!attachMetadata.isEmpty) {
                html.append("<div>").append(attachMetadata.toHtml()).append("</div>")
            }
            html.append("<br>").append(linkedBodyHtml(entity))
        }

        override fun toEditableBody(context: Context, entity: MessageContentEntity, editHeader: String?,
                                    attachMetadata: AttachMetadata): String =
                joinLines(editHeader, entity.bodyPlain, attachMetadata.text)
    };

    /**
     * Describes the attachments of a linked message for the forward header.
     */
    val headerFactory: HeaderFactory
        get() = HeaderFactory

    /**
     * The HTML body: the user's text, then (when [withLinkedBody] and the factory has one) the
     * linked message. [login] is the sending account; the plain body already holds its signature.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getBodyHtml(context: Context, bodyPlain: BodyPlain, login: String?, locale: Locale?,
                    entity: MessageContentEntity, attachMetadata: AttachMetadata, withLinkedBody: Boolean): String {
        val html = StringBuilder(getNewBodyHtml(bodyPlain))
        if (withLinkedBody) {
            appendLinkedBody(context, html, locale ?: Locale.getDefault(), entity, attachMetadata)
        }
        return html.toString()
    }

    /**
     * The text the edit screen shows for the linked part of a stored message; none for factories
     * without a linked message.
     */
    open fun toEditableBody(context: Context, entity: MessageContentEntity, editHeader: String?,
                            attachMetadata: AttachMetadata): String = ""

    protected open fun appendLinkedBody(context: Context, html: StringBuilder, locale: Locale,
                                        entity: MessageContentEntity, attachMetadata: AttachMetadata) {
    }

    private fun getNewBodyHtml(bodyPlain: BodyPlain): String =
            if (bodyPlain.isEmpty) "" else "<div>" + plainToHtml(bodyPlain.text) + "</div>"

    /**
     * The user's plain text, as written in the compose screen (signature included).
     */
    class BodyPlain private constructor(val text: String) {

        val isEmpty: Boolean
            get() = text.isEmpty()

        override fun toString() = text

        companion object {
            @JvmStatic
            fun of(text: String?) = BodyPlain(text.orEmpty())

            @JvmStatic
            fun from(text: String?) = of(text)

            @JvmStatic
            fun empty() = BodyPlain("")
        }
    }

    /**
     * The attachments of the linked message, one per line, as stored in the send parameters
     * (linkedAttachMetadata).
     */
    class AttachMetadata private constructor(val text: String) {

        val isEmpty: Boolean
            get() = text.isBlank()

        fun toHtml(): String = plainToHtml(text)

        override fun toString() = text

        companion object {
            @JvmStatic
            fun of(text: String?) = AttachMetadata(text.orEmpty())

            @JvmStatic
            fun from(text: String?) = of(text)

            /**
             * Reads stored metadata; a line break stored as "<br>" counts as a new line.
             */
            @JvmStatic
            fun parse(text: String?) = AttachMetadata(text.orEmpty().replace("<br>", "\n"))

            @JvmStatic
            fun empty() = AttachMetadata("")
        }
    }

    object HeaderFactory {

        /**
         * One line per attachment of the message: its name and its size.
         */
        fun createAttachInfo(context: Context, content: MailMessageContent): String =
                content.attachList.orEmpty().joinToString("\n") { attach ->
                    attach.fullName + " (" + android.text.format.Formatter.formatShortFileSize(context, attach.fileSizeInBytes) + ")"
                }
    }

    companion object {

        private const val BLOCKQUOTE_START =
                "<blockquote style=\"border-left:1px solid #0857A6; margin:10px; padding:0 0 0 10px;\">"
        private const val BLOCKQUOTE_END = "</blockquote>"

        /**
         * The factory stored under [name]; an unknown or missing name gives STUB.
         */
        @JvmStatic
        fun get(name: String?): HtmlBodyFactory = values().firstOrNull { it.name == name } ?: STUB

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun emptyAttachMetadata(context: Context): AttachMetadata = AttachMetadata.empty()

        private fun encode(text: String?): String = TextUtils.htmlEncode(text.orEmpty())

        private fun plainToHtml(text: String): String = encode(text).replace("\r\n", "\n").replace("\n", "<br>")

        private fun formatDate(date: Long, locale: Locale): String =
                DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale).format(Date(date))

        /**
         * The linked message's HTML body as it is; a message with only a plain body gets it
         * converted.
         */
        private fun linkedBodyHtml(entity: MessageContentEntity): String =
                entity.bodyHTML?.takeIf { it.isNotEmpty() } ?: plainToHtml(entity.bodyPlain.orEmpty())

        private fun appendField(context: Context, html: StringBuilder, resId: Int, value: String?) {
            if (!value.isNullOrEmpty()) {
                html.append(encode(context.getString(resId, value))).append("<br>")
            }
        }

        private fun joinLines(vararg parts: String?): String =
                parts.filter { !it.isNullOrEmpty() }.joinToString("\n")
    }
}
