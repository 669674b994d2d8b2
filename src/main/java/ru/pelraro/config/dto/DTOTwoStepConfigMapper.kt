/*
 * Maps the two-step auth DTO into TwoStepAuth, copying the flags and provider info and resolving
 * the login button position string to an enum.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTwoStepConfigMapper : DTOMapper<DTOConfiguration.Config.AuthFlow.TwoStepAuth, Configuration.TwoStepAuth> {
    fun toTwoStepAuth(from: DTOConfiguration.Config.AuthFlow.TwoStepAuth) = map(from)

    override fun map(from: DTOConfiguration.Config.AuthFlow.TwoStepAuth): Configuration.TwoStepAuth =
        with(from) {
            // Names are compared ignoring case. A string that matches no constant makes first
            // throw NoSuchElementException.
            Configuration.TwoStepAuth(isEnabled, isSkipDomainChooser,
                Configuration.TwoStepAuth.LoginButtonPosition.values().first { it.name.equals(loginButtonPosition, ignoreCase = true) },
                isImmediateCodeAuthEnabled, isTwoStepCodeAuthEnabled, isUseProviderInfo, providerInfo)
        }
}
