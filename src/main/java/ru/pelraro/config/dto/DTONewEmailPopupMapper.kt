/*
 * Copies the new email popup section of the config DTO into NewEmailPopupConfig, passing its four
 * flags and the contact count through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONewEmailPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.NewEmailPopupConfig> {

    fun toNewEmailPopupConfig(from: DTOConfiguration.Config) = map(from)

    override fun map(from: DTOConfiguration.Config): Configuration.NewEmailPopupConfig {
        val popup = from.newEmailPopup
        // Arguments are positional, so reordering them would silently swap the boolean flags.
        return Configuration.NewEmailPopupConfig(
                popup.isEnabled,
                popup.isEmailToMyselfEnabled,
                popup.isCreateNewTaskEnabled,
                popup.isCreateNewEventEnabled,
                popup.contactsCount
        )
    }
}
