/*
 * Copies the single request analytics flag from the search settings into a
 * Configuration.SearchConfig. Nothing else is read from the DTO.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSearchConfigMapper : DTOMapper<DTOConfiguration.Config.Search, Configuration.SearchConfig> {
    override fun map(from: DTOConfiguration.Config.Search): Configuration.SearchConfig {
        return Configuration.SearchConfig(
                from.isRequestAnalyticsEnabled
        )
    }
}
