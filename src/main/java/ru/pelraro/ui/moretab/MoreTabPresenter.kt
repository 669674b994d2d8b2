/*
 * The presenter loads the items, and the view shows them or an empty state.
 */
package ru.pelraro.ui.moretab

interface MoreTabPresenter {

    fun loadItems()

    interface View {
        fun showItems(items: List<MoreTabListItem>)
        fun showEmptyState()
    }
}
