package ru.pelraro.data.transport.send

/**
 * blockQuoute carries a JSON object with the source message_id, and htmlBlockQuouted carries
 * rendered HTML that still holds the body placeholder.
 */
data class BlockQuoteContainer(val blockQuoute: String?, val htmlBlockQuouted: String?) {
    /**
     * The same values under the names the send factories read them by.
     */
    val blockQuote: String? get() = blockQuoute
    val htmlBlockQuoted: String? get() = htmlBlockQuouted
}
