/*
 * Defines the contract between the category selection dialog and its presenter. The presenter
 * receives highlight, click, cancel and dismiss events and answers the View with view models
 * grouped by type and with the chosen category. Changes are reported through a
 * CategoryChangedListener.
 */
package ru.pelraro.ui.fragments.mailbox.category

import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import java.io.Serializable

interface SelectCategoryPresenter {
    interface View {
        fun showCategories(cats: Map<ViewModel.Type, List<ViewModel>>)
        fun onTransactionCategorySelected(category: MailItemTransactionCategory?)
        fun onMetaThreadCategorySelected(category: MetaThreadCategory?)

        /**
         * Serializable so the current category can be stored in the dialog's arguments Bundle.
         */
        interface ViewModel: Serializable {
            val icon: Int
            val iconTintColor: Int
            val name: Int
            val type: Type
            val isHighlighted: Boolean

            // Keys of the map passed to showCategories; the dialog adds their sections in
            // METATHREAD, TRANSACTION, NO_CATEGORY order.
            enum class Type {
                METATHREAD,
                TRANSACTION,
                NO_CATEGORY;
            }
        }
    }

    fun highlightCategory(category: View.ViewModel)
    fun onCancel()
    fun onDismissed()
    fun onCategoryClicked(category: View.ViewModel)

    interface CategoryChangedListener {
        fun onCategoryRemoved()
        fun onTransactionCategoryChanged(category: MailItemTransactionCategory)
        fun onMetaThreadCategoryChanged(category: MetaThreadCategory)
    }
}
