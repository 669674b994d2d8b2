/*
 * Copies the accounts popup section of the configuration into an AccountPopupConfig, passing its
 * enabled flag and accounts count through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract AccountPopupConfig from DTO
 */

class DTOAccountPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.AccountPopupConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.AccountPopupConfig {
        return with(from.accountsPopup) {
            Configuration.AccountPopupConfig(
                isEnabled,
                accountsCount)
        }
    }
}
