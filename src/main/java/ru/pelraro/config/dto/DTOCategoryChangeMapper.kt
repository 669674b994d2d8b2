package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract CategoryChangeBehavior from DTO: the categories a letter may be moved to. The section
 * names no view types and no enabled flag, so the change is offered nowhere and is off.
 */
class DTOCategoryChangeMapper : DTOMapper<DTOConfiguration.Config.ChangeCategoryConfig?, Configuration.CategoryChangeBehavior> {

    override fun map(from: DTOConfiguration.Config.ChangeCategoryConfig?): Configuration.CategoryChangeBehavior {
        // Unknown names map to NO_CATEGORIES and are dropped; repeats are kept once.
        val categories = from?.categories.orEmpty()
                .map { MailItemTransactionCategory.from(it) }
                .filter { it != MailItemTransactionCategory.NO_CATEGORIES }
                .distinct()
        return Behavior(categories)
    }

    private class Behavior(private val categories: List<MailItemTransactionCategory>) : Configuration.CategoryChangeBehavior {
        override fun getPlateViewTypes(): Set<Configuration.CategoryChangeBehavior.ViewType> = emptySet()

        override fun getDotsViewTypes(): Set<Configuration.CategoryChangeBehavior.ViewType> = emptySet()

        override fun isEnabled(): Boolean = false

        override fun getCategories(): List<MailItemTransactionCategory> = categories
    }
}
