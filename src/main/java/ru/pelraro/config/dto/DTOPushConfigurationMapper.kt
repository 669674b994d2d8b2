/*
 * Resolves each configured push type into a PushConfigurationType by matching its type string,
 * categories and button names against enum constants. Unrecognised categories and buttons are
 * dropped from their lists. An entry whose type matches no PushMessageType configurationName is
 * dropped entirely, because type?.run yields null.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.push.NotificationUpdater

class DTOPushConfigurationMapper : DTOMapper<List<DTOConfiguration.Config.PushTypes>, List<PushConfigurationType>> {
    override fun map(from: List<DTOConfiguration.Config.PushTypes>): List<PushConfigurationType> {
        return from.mapNotNull {
            val type = NotificationUpdater.PushMessageType.values()
                    .firstOrNull { type -> type.configurationName == it.type }

            // Category names are upper-cased with Locale.ENGLISH before they are compared to the
            // enum names, so a name such as "abc" is compared as "ABC" whatever the device locale.
            val categories = it.categories.mapNotNull { name ->
                MailItemTransactionCategory.values()
                        .find { category -> category.name == name.toUpperCase(Locale.ENGLISH) }
            }

            type?.run {
                PushConfigurationType(
                        type,
                        categories,
                        it.buttons.toPushActions(),
                        it.buttonsForWear.toPushActions()
                )
            }
        }
    }

    private fun List<String>.toPushActions(): List<NotificationUpdater.PushAction> {
        return mapNotNull { action ->
            NotificationUpdater.PushAction.values()
                    .find { pushAction -> pushAction.configurationName == action }
        }
    }
}
