package ru.pelraro.util.push

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * The buttons that the configuration gives a mail notification of one category.
 */
object NotificationActionSupplier {

    /**
     * The buttons (as chosen by buttonsOf, e.g. those for the phone or for the watch) of the first
     * configured push type that names the category; none when no type names it.
     */
    @JvmStatic
    fun getButtons(category: MailItemTransactionCategory,
                   pushTypes: List<PushConfigurationType>,
                   buttonsOf: (PushConfigurationType) -> List<NotificationUpdater.PushAction>): List<NotificationUpdater.PushAction> {
        return pushTypes.firstOrNull { it.categories.contains(category) }?.let(buttonsOf).orEmpty()
    }
}
