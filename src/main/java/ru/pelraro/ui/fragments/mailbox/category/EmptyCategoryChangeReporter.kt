/*
 * A listener that ignores every event. SelectCategoryDialog uses it when no Context is available,
 * so selection still works but nothing is reported.
 */
package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

class EmptyCategoryChangeReporter : SelectCategoryPresenter.CategoryChangedListener {

    override fun onCategoryRemoved() {

    }

    override fun onTransactionCategoryChanged(category: MailItemTransactionCategory) {

    }

    override fun onMetaThreadCategoryChanged(category: MetaThreadCategory) {

    }
}
