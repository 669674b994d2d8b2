/*
 * Turns each account settings entry into an AccountSettingsItem by matching its type name against
 * the Type enum and compiling its pattern.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract AccountSettings from DTO
 */

class DTOAccountSettingsMapper : DTOMapper<List<DTOConfiguration.Config.AccountSettings>, List<Configuration.AccountSettingsItem>> {
    override fun map(from: List<DTOConfiguration.Config.AccountSettings>): List<Configuration.AccountSettingsItem> {
        return from.mapNotNull {
            // A name that differs only in letter case still matches. An unknown name gives null,
            // so mapNotNull drops that entry.
            val type = Configuration.AccountSettingsItem.Type.values()
                    .firstOrNull { type -> type.name.equals(it.typeName, ignoreCase = true) }
            if (type != null) {
                Configuration.AccountSettingsItem(type, it.url, Pattern.compile(it.pattern))
            } else {
                null
            }
        }
    }
}
