/*
 * Converts the configuration DTO's socialLogin section into a SocialLoginConfig by copying its six
 * values positionally.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSocialLoginMapper : DTOMapper<DTOConfiguration.Config, Configuration.SocialLoginConfig> {
    fun toSocialLoginConfig(from: DTOConfiguration.Config) = map(from)

    /**
     * The arguments are positional, so their order must match the SocialLoginConfig constructor.
     * toSocialLoginConfig only delegates here.
     */
    override fun map(from: DTOConfiguration.Config) = from.socialLogin.run {
        Configuration.SocialLoginConfig(
            isVkconnectSignupEnabled,
            isVkconnectLoginEnabled,
            isVkconnectBindSignupEnabled,
            socialLoginSecret,
            isTwoFaBindEnabled,
            isSuperAppKitEnabled
        )
    }
}
