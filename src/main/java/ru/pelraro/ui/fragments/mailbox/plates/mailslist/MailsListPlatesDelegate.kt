/*
 * Contract for choosing and creating plates for mails list items. createPlate accepts a null item
 * and may return null, and getPlateType may return null when no plate type applies. PlateInfo
 * carries the message and folder a plate belongs to. Its title defaults to an empty string and its
 * timestamp to 0.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.view.ViewGroup
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailThreadItem

interface MailsListPlatesDelegate {

    enum class PlateType {
        ORDINARY,
        REQUIRED_SHORT_SNIPPET
    }

    interface PlateInfo {
        val title: String
            get() = ""
        val timestamp: Long
            get() = 0L
        val messageId: String
        val folderId: Long
    }

    /**
     * Supplies optional transaction info for the plate icon and handles clicks on that icon.
     */
    interface TransactionIconDelegate {
        val transactionInfo: MailItemTransactionCategory.TransactionInfo?
        fun onIconClick()
    }

    fun <T : MailThreadItem<*>> createPlate(parent: ViewGroup,
                                            item: T?, iconDelegate: TransactionIconDelegate): PlateInfo?

    fun <T : MailThreadItem<*>> getPlateType(item: T): PlateType?

    fun bindPlates(parent: ViewGroup)
}
