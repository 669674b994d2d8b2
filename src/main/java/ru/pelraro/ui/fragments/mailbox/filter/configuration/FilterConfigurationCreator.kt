package ru.pelraro.ui.fragments.mailbox.filter.configuration

import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * Makes the configured set of mail list filters.
 */
interface FilterConfigurationCreator {
    fun createFilters(): List<Filter>
}
