/*
 * Flattens the push category groups into one SparseArray from id to MailItemTransactionCategory.
 * Each group's type is resolved once and that category is shared by all of the group's ids.
 */
package ru.pelraro.config.dto

import android.util.SparseArray
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOPushCategoryMapper : DTOMapper<List<DTOConfiguration.Config.PushCategoryMap>, Configuration.PushCategoryMapper> {
    override fun map(from: List<DTOConfiguration.Config.PushCategoryMap>): Configuration.PushCategoryMapper {
        val mails = SparseArray<MailItemTransactionCategory>()
        with(from) {
            forEach {
                val category = MailItemTransactionCategory.from(it.type)
                // If an id appears in more than one group, append replaces the earlier value, so
                // the later group wins.
                it.ids.forEach { id ->
                    mails.append(id, category)
                }
            }
        }

        return Configuration.PushCategoryMapper(mails)
    }
}
