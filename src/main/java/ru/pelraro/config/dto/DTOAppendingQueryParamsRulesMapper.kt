/*
 * Builds a read-only list of rules, one per configuration entry, where each rule pairs a compiled
 * URL pattern with required attributes, a target URL location and query parameters. Each entry's
 * regex is compiled during mapping. An entry whose regex fails to compile is logged and left out,
 * so the other entries still load. Each rule is held in AppendingQueryParamsRuleImpl, which serves
 * its fields through the Configuration interface getters.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Extract AppendingQueryParamsRule from DTO
 */
@LogConfig(logLevel = Level.D, logTag = "DTOAppendingQueryParamsRulesMapper")
class DTOAppendingQueryParamsRulesMapper : DTOMapper<List<DTOConfiguration.Config.AppendingQueryParamsRule>, List<Configuration.AppendingQueryParamsRule>> {

    companion object {
        private val log = Log.getLog(DTOAppendingQueryParamsRulesMapper::class.java)
    }

    override fun map(from: List<DTOConfiguration.Config.AppendingQueryParamsRule>): List<Configuration.AppendingQueryParamsRule> {
        return Collections.unmodifiableList(
                from.mapNotNull {
                    try {
                        with(it) {
                            AppendingQueryParamsRuleImpl(
                                    name = name,
                                    requiredAttributes = requiredAttributes.toSet(),
                                    pattern = Pattern.compile(urlValidationPattern),
                                    urlLocation = targetUrlLocation,
                                    queryParams = queryParams)
                        }
                    } catch (e: PatternSyntaxException) {
                        log.e("Parsing regex field failed!", e)
                        null
                    }
                })
    }

    /**
     * Holds one mapped rule. Data class equality covers all five fields, and Pattern does not
     * override equals, so two rules built from the same regex text compare unequal.
     */
    data class AppendingQueryParamsRuleImpl(
            private val name: String,
            private val requiredAttributes: Set<String>,
            private val pattern: Pattern,
            private val urlLocation: String,
            private val queryParams: Map<String, String>
    ) : Configuration.AppendingQueryParamsRule {
        override fun getName(): String = name

        override fun getRequiredAttributes(): Set<String> = requiredAttributes

        override fun getPattern(): Pattern = pattern

        override fun getUrlLocation(): String = urlLocation

        override fun getQueryParams(): Map<String, String> = queryParams
    }
}
