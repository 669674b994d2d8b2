/*
 * Entries of a contact's main info list, each with an icon; phone and mail carry their text, and
 * two singletons toggle between more and less info.
 */
package ru.pelraro.ui.addressbook.model

import com.my.mail.R

sealed class MainInfoItem {

    abstract val iconRes: Int

    class Phone(val text: String) : MainInfoItem() {
        override val iconRes = R.drawable.ic_contact_action_call
    }

    class Mail(
        val text: String
    ) : MainInfoItem() {
        override val iconRes = R.drawable.ic_contact_action_message
    }

    object MoreInfo : MainInfoItem() {
        override val iconRes = R.drawable.ic_contact_action_more
        val titleRes: Int = R.string.contact_action_more_info
    }

    object LessInfo : MainInfoItem() {
        /**
         * Reuses the more-info icon, so only the title tells the two toggles apart.
         */
        override val iconRes = R.drawable.ic_contact_action_more
        val titleRes: Int = R.string.contact_action_less_info
    }
}
