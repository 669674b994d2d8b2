package ru.pelraro.data.dao

import android.net.Uri

/**
 * The mail content provider's URIs: content://com.my.mailbox.content/table[/account[/id]]; a URI
 * with an id names one row (an item type), any other the table (a dir type).
 */
object MailUriMapper : UriMapper {

    private const val AUTHORITY = "com.my.mailbox.content"
    private const val TYPE_PREFIX = "vnd.com.my.mailbox.content."

    override fun getContentType(uri: Uri): String? {
        val segments = uri.pathSegments
        if (AUTHORITY != uri.authority || segments.isEmpty()) {
            return null
        }
        return (if (segments.size > 2) "vnd.android.cursor.item/" else "vnd.android.cursor.dir/") + TYPE_PREFIX + segments[0]
    }

    /**
     * An order item of the account, with the generated id of its thread.
     */
    @JvmStatic
    fun getOrderItemUri(account: String?, id: Any?, threadGeneratedId: Int?): Uri =
            Uri.parse("content://$AUTHORITY/order_item").buildUpon()
                    .appendPath(account.toString())
                    .appendPath(id.toString())
                    .appendQueryParameter("mail_thread", threadGeneratedId.toString())
                    .build()
}
