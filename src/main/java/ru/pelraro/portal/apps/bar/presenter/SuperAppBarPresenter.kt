/*
 * Contract between the super app bar and its presenter. The presenter receives item lists, reports
 * selections to a listener and opens the chooser. It drives a View that shows the item list and
 * the selected item.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.model.SuperAppItem

interface SuperAppBarPresenter {
    fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener)
    fun notifyItemSelected(item: SuperAppItem)
    fun updateItems(
            items: List<SuperAppItem>,
            defaultItem: SuperAppItem?,
            fallbackItem: SuperAppItem?
    )

    fun openChooser()

    interface View {
        fun showItems(
                items: List<SuperAppItem>,
                selectedItem: SuperAppItem
        )

        fun showSelectedItem(item: SuperAppItem)
    }
}
