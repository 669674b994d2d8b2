/*
 * Maps the portal section of the configuration DTO onto Configuration.Portal in one step. Inside
 * with(from), fourteen properties are passed unchanged to the constructor by position, so their
 * order must match that constructor's parameter order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPortalMapper : DTOMapper<DTOConfiguration.Config.Portal, Configuration.Portal> {
    override fun map(from: DTOConfiguration.Config.Portal): Configuration.Portal = with(from) {
        Configuration.Portal(
                isPortalModeEnabled,
                maxFragmentsCount,
                isWithPromoDialog,
                isLeaveButtonEnabled,
                isEnterButtonEnabled,
                isAppsChooserInSettingsEnabled,
                url,
                urls,
                title,
                titles,
                isUseLayerTypeRefresh,
                isCloudDomainsFilteringEnabled,
                cloudDomains,
                isShowDisabledServiceInMenu
        )
    }
}
