/*
 * Copies the last-seen DTO section field by field into Configuration.UsersLastSeenConfig, with no
 * defaults. The arguments are positional, so their order must match the constructor.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLastSeenConfigMapper : DTOMapper<DTOConfiguration.Config.LastSeen, Configuration.UsersLastSeenConfig> {
    override fun map(from: DTOConfiguration.Config.LastSeen): Configuration.UsersLastSeenConfig =
        Configuration.UsersLastSeenConfig(
            from.isEnabled,
            from.isInAddressBookEnabled,
            from.isInContactInfoEnabled,
            from.lastSeenUpdateTtl
        )
}
