package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.auth.welcome.IconType

/**
 * Extract the welcome login screen from DTO: the section's enabled and enabled_with_check_was_login
 * (the implementation's showWelcome and showLogin) in that order, and the icon its icon_type names.
 */
class DTOWelcomeLoginMapper : DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen?, Configuration.WelcomeLoginScreen> {
    override fun map(from: DTOConfiguration.Config.WelcomeLoginScreen?): Configuration.WelcomeLoginScreen =
            Configuration.WelcomeLoginScreen(from?.showWelcome ?: false, from?.showLogin ?: false, IconType.forName(from?.iconType))
}
