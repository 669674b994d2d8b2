/*
 * Maps a last-seen client to its status drawable resource, returning 0 for null or any client
 * other than mobile or web.
 */
package ru.pelraro.ui.addressbook.base

import com.my.mail.R
import ru.pelraro.ui.addressbook.model.LastSeenClient

class LastSeenViewHelper {

    fun getStatusDrawable(client: LastSeenClient?): Int {
        return when (client) {
            LastSeenClient.MOBILE -> R.drawable.mobile_last_seen_status
            LastSeenClient.WEB -> R.drawable.web_last_seen_status
            else -> 0
        }
    }
}
