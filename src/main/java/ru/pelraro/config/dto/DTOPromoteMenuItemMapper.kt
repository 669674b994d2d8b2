package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the menu promo's two values in order: its title (the menu item's id name) and its
 * subtitle (the promo's mode).
 */
class DTOPromoteMenuItemMapper : DTOMapper<DTOConfiguration.Config.MenuItemPromo, Configuration.PromoteMenuItem> {
    override fun map(from: DTOConfiguration.Config.MenuItemPromo): Configuration.PromoteMenuItem {
        return with(from) {
            Configuration.PromoteMenuItem(
                    title,
                    subtitle
            )
        }
    }
}
