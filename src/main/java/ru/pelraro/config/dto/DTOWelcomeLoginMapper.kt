package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Extract the welcome login screen from DTO: the logo shows with the welcome, the buttons with the
 * login. The section names no icon.
 */
class DTOWelcomeLoginMapper : DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen?, Configuration.WelcomeLoginScreen> {
    override fun map(from: DTOConfiguration.Config.WelcomeLoginScreen?): Configuration.WelcomeLoginScreen =
            Configuration.WelcomeLoginScreen(from?.showWelcome ?: false, from?.showLogin ?: false, null)
}
