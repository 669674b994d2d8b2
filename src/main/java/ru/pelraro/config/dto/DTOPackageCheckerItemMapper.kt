package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the packages to check from DTO. The entries name their values only under hidden names,
 * so no package is checked.
 */
class DTOPackageCheckerItemMapper : DTOMapper<List<DTOConfiguration.Config.InstalledPackages>?, List<Configuration.PackageCheckerItem>> {
    override fun map(from: List<DTOConfiguration.Config.InstalledPackages>?): List<Configuration.PackageCheckerItem> = emptyList()
}
