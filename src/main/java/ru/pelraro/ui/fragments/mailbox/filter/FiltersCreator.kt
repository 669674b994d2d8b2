package ru.pelraro.ui.fragments.mailbox.filter

/**
 * Gives the filters of the mail list filter spinner, in the order shown.
 */
interface FiltersCreator {
    fun createFilters(): List<Filter>
}
