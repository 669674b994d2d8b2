/*
 * Turns the list of links replacement rule DTOs into read-only Configuration.LinksReplacementRule
 * objects, one per entry and in input order. Each entry's conditions go through a private
 * extension that builds Condition objects, and the parts are wrapped in LinksReplacementRuleImpl,
 * a holder that only returns what it was built with. No entry is filtered out, so an empty input
 * gives an empty list.
 */
package ru.pelraro.config.dto

import java.util.Collections

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

class DTOLinksReplacementRulesMapper : DTOMapper<List<DTOConfiguration.Config.LinksReplacementRule>, List<Configuration.LinksReplacementRule>> {
    fun toLinksReplacementRules(from: List<DTOConfiguration.Config.LinksReplacementRule>) = map(from)

    override fun map(from: List<DTOConfiguration.Config.LinksReplacementRule>): List<Configuration.LinksReplacementRule> {
        val rules = mutableListOf<Configuration.LinksReplacementRule>().also { list ->
            from.forEach { entry ->
                list += LinksReplacementRuleImpl(
                        name = entry.name,
                        attrsMapping = entry.attributesMapping,
                        conditions = entry.linksReplacementRuleConditions.toConditions(),
                        url = entry.url
                )
            }
        }
        // Callers get a read-only view, so any attempt to add or remove rules throws.
        return Collections.unmodifiableList<Configuration.LinksReplacementRule>(rules)
    }

    /**
     * Maps each condition field by field and keeps input order, so duplicate conditions stay as
     * separate Condition objects.
     */
    private fun List<DTOConfiguration.Config.LinksReplacementRule.LinksReplacementRuleConditions>.toConditions(): List<Condition> {
        return mutableListOf<Condition>().also { list ->
            forEach { condition ->
                list += Condition(
                        condition.idName,
                        condition.getEquals(),
                        condition.type
                )
            }
        }
    }

    /**
     * The getters return the very references passed to the constructor; the attribute map and the
     * condition list are not copied here.
     */
    class LinksReplacementRuleImpl(private val name: String,
                                   private val attrsMapping: Map<String, String>,
                                   private val conditions: List<Condition>,
                                   private val url: String) : Configuration.LinksReplacementRule {
        override fun getName(): String = name

        override fun getConditions(): List<Condition> = conditions

        override fun getUrl(): String = url

        override fun getAttributesMapping(): Map<String, String> = attrsMapping
    }
}
