/*
 * Wraps the single accounts-chooser-cycle flag from the LeelooDesign DTO section in a
 * Configuration.LeelooDesign value.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLeelooDesignMapper : DTOMapper<DTOConfiguration.Config.LeelooDesign, Configuration.LeelooDesign> {
    override fun map(from: DTOConfiguration.Config.LeelooDesign): Configuration.LeelooDesign =
        Configuration.LeelooDesign(from.isAccountsChooserCycleEnabled)
}
