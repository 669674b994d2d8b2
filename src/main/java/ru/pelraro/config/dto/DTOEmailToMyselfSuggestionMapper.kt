/*
 * Copies the four email-to-myself suggestion flags from the root DTO config into
 * Configuration.EmailToMyselfSuggestionsConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEmailToMyselfSuggestionMapper :
    DTOMapper<DTOConfiguration.Config, Configuration.EmailToMyselfSuggestionsConfig> {

    /**
     * The arguments are positional, so their order must match the constructor's parameter order.
     * Swapping two Booleans would compile silently.
     */
    override fun map(from: DTOConfiguration.Config): Configuration.EmailToMyselfSuggestionsConfig =
        Configuration.EmailToMyselfSuggestionsConfig(
            from.emailToMyselfSuggestions.isDropDownListEnabled,
            from.emailToMyselfSuggestions.isAddressBookEnabled,
            from.emailToMyselfSuggestions.isForceShowingEmailInDropDown,
            from.emailToMyselfSuggestions.isShowingEmailInAddressBook
        )
}
