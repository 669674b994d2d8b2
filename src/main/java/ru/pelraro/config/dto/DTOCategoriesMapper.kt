/*
 * Turns each category string into a MailItemTransactionCategory through its from function, keeping
 * the input order and count.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * Extract Categories from DTO
 */

class DTOCategoriesMapper : DTOMapper<List<String>, List<MailItemTransactionCategory>> {
    override fun map(cats: List<String>): List<MailItemTransactionCategory> {
        return cats.map {
            MailItemTransactionCategory.from(it)
        }
    }

}
