/*
 * Hands on the list from a FilterConfigurationCreator as it is, so the spinner shows those filters
 * in that order.
 */
package ru.pelraro.ui.fragments.mailbox.filter

import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator

/**
 * The filters that the configuration makes.
 */
class FiltersCreatorImpl(private val configurationCreator: FilterConfigurationCreator) : FiltersCreator {

    override fun createFilters(): List<Filter> = configurationCreator.createFilters()
}
