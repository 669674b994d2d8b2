package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.view.View

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

object ViewTypeFactoryUtils {
    // TODO : make access level more restrictive
    @JvmStatic
    fun createTransactionIconDelegate(transactionInfo: MailItemTransactionCategory.TransactionInfo?,
                                      holder: MailHeaderViewHolder<*, *>)
            : MailsListPlatesDelegate.TransactionIconDelegate {
        // The delegate captures transactionInfo and holder at creation. A click does not change
        // what transactionInfo holds.
        return object : MailsListPlatesDelegate.TransactionIconDelegate {
            override val transactionInfo: MailItemTransactionCategory.TransactionInfo? = transactionInfo

            override fun onIconClick() {
                // Only this holder's icon is hidden. The value behind it is left alone.
                holder.views.transactionCategory.visibility = View.GONE
            }
        }
    }
}
