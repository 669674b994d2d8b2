package ru.pelraro.data.dao

import android.net.Uri
import ru.pelraro.data.contact.Contact
import ru.pelraro.data.contact.ContactsProvider

/**
 * The mail content provider's URIs: content://com.my.mailbox.content/table[/account[/id]]; a URI
 * with an id names one row (an item type), any other the table (a dir type). The address book's
 * URIs (ContactsProvider's authority) have the contact types.
 */
object MailUriMapper : UriMapper {

    private const val AUTHORITY = "com.my.mailbox.content"
    private const val TYPE_PREFIX = "vnd.com.my.mailbox.content."

    override fun getContentType(uri: Uri): String? {
        val segments = uri.pathSegments
        // The address book's contacts (ContactsProvider): the contact type, one contact by its id.
        if (ContactsProvider.CONTACTS_AUTHORITY == uri.authority) {
            return if (segments.size == 1 && segments[0].toLongOrNull() != null) Contact.CONTENT_ITEM_TYPE else Contact.CONTENT_TYPE
        }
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
