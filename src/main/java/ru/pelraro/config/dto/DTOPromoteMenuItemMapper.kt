package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies only id and title. Any other fields of the menu promo are not carried over.
 */
class DTOPromoteMenuItemMapper : DTOMapper<DTOConfiguration.Config.MenuItemPromo, Configuration.PromoteMenuItem> {
    override fun map(from: DTOConfiguration.Config.MenuItemPromo): Configuration.PromoteMenuItem {
        return with(from) {
            Configuration.PromoteMenuItem(
                    id,
                    title
            )
        }
    }
}
