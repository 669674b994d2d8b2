/*
 * Builds the clipboard suggestion config for new mail from its DTO, copying flags and time values
 * and compiling the keyboard whitelist into regex patterns. Invalid patterns are dropped without
 * any log, so the whitelist can end up shorter than the configured one.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONewMailClipboardMapper : DTOMapper<DTOConfiguration.Config.SuggestsFromClipboard, Configuration.NewMailClipboardConfig> {

    fun toNewMailClipboardConfig(from: DTOConfiguration.Config.SuggestsFromClipboard) = map(from)

    override fun map(from: DTOConfiguration.Config.SuggestsFromClipboard): Configuration.NewMailClipboardConfig {
        // Every field comes from the nested newMailSuggests block, not from the top-level DTO.
        with(from.newMailSuggests) {
            return Configuration.NewMailClipboardConfig(
                    isEnabledForText,
                    isEnabledForEmail,
                    emailSuggestTtlInSeconds,
                    textSuggestTtlInSeconds,
                    clipboardExpiryTime,
                    keyboardsWhiteList.mapNotNull { compilePattern(it) }
            )
        }
    }

    /**
     * Returns null on a syntax error instead of throwing, and mapNotNull then removes it; a
     * whitelist of three strings with one bad regex yields two patterns.
     */
    private fun compilePattern(string: String): Pattern? {
        var pattern: Pattern? = null
        try {
            pattern = Pattern.compile(string)
        } catch (ignored: PatternSyntaxException) {
            // invalid patterns are skipped
        }
        return pattern
    }
}
