/*
 * Turns category selection events into user-facing messages shown through AppReporter. A change
 * inserts the new category's title into the changed-message string, and a removal shows a fixed
 * message.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.content.Context
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.util.reporter.AppReporter

class CategoryChangedReporter(private val context: Context) : SelectCategoryPresenter.CategoryChangedListener {

    override fun onCategoryRemoved() {
        AppReporter.getInstance(context).createBuilder()
                .setMessage(context.getString(R.string.category_has_been_removed))
                .show()
    }

    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {
        showChangedMessage(context.getString(category.categoryInfo.titleResId))
    }

    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {
        // A transaction category without transactionInfo produces no message.
        category.transactionInfo?.let { showChangedMessage(context.getString(it.titleResId)) }
    }

    private fun showChangedMessage(name: String) {
        AppReporter.getInstance(context)
                .createBuilder()
                .setMessage(context.getString(R.string.category_has_been_changed, name))
                .show()
    }
}
