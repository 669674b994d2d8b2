/*
 * Copies the enabled flag, upload period in hours, force export flag and menu item flag into a
 * ContactsExportConfig. It reads them from the whole configuration rather than taking the section
 * alone.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract ContactsExportConfig from DTO
 */

class DTOContactsExportConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.ContactsExportConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.ContactsExportConfig {
        return Configuration.ContactsExportConfig(
                from.contactsExport.isEnabled,
                from.contactsExport.uploadPeriodInHours,
                from.contactsExport.isForceExport,
                from.contactsExport.isHasMenuItem
        )
    }
}
