/*
 * Reads the nested qrAuth section from the whole configuration DTO and copies its four fields, in
 * order, into a Configuration.QrAuthConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOQrAuthMapper : DTOMapper<DTOConfiguration.Config, Configuration.QrAuthConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.QrAuthConfig {
        return with(from.qrAuth) {
            Configuration.QrAuthConfig(
                    isWebAuthEnabled,
                    isShowConfirmWarning,
                    isShowDomainWarning,
                    url
            )
        }
    }
}
