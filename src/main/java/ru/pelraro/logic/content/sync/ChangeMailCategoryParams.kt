/*
 * Holds a category, a flag and a mail id; equality is by identity.
 */
package ru.pelraro.logic.content.sync

import ru.pelraro.logic.content.MailItemTransactionCategory

class ChangeMailCategoryParams(val category: MailItemTransactionCategory,
                               val flag: Boolean,
                               val mailId: String)
