/*
 * Builds deep link entries from DTOs and compiles each entry's URL pattern. It drops an entry,
 * logging an error through the class logger, when its pattern does not compile or when it has
 * neither an action nor a component. The remaining entries keep their input order and are wrapped
 * in MailAppDeepLinkImpl, which only returns the values it was built with. The result is a
 * read-only list.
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

@LogConfig(logLevel = Level.D, logTag = "DTOMailAppDeepLinkMapper")
class DTOMailAppDeepLinkMapper : DTOMapper<List<DTOConfiguration.Config.MailAppDeepLink>, List<Configuration.MailAppDeepLink>> {

    companion object {
        private val log = Log.getLog(DTOMailAppDeepLinkMapper::class.java)
    }

    fun toMailAppDeepLinks(from: List<DTOConfiguration.Config.MailAppDeepLink>) = map(from)

    override fun map(from: List<DTOConfiguration.Config.MailAppDeepLink>): List<Configuration.MailAppDeepLink> {
        val links = mutableListOf<Configuration.MailAppDeepLink>().also { deepLinks ->
            from.forEach {
                // A null pattern means the regex was invalid; compilePattern has already logged
                // it, so the entry is skipped with no further message.
                val pattern = it.pattern.compilePattern()
                if (pattern != null) {
                    val action = it.action
                    val component = it.component
                    val extra = it.extra
                    // One target is enough: an entry is kept if either action or component has
                    // text, and rejected only when both are null or blank.
                    if (action.isNullOrBlank() && component.isNullOrBlank()) {
                        log.e("Either action or component must not be empty! ")
                    } else {
                        deepLinks.add(MailAppDeepLinkImpl(
                                pattern = pattern,
                                action = action,
                                component = component,
                                paramsMapping = it.paramsMapping,
                                extra = extra
                        ))
                    }
                }
            }
        }
        return Collections.unmodifiableList<Configuration.MailAppDeepLink>(links)
    }

    /**
     * Returns null instead of throwing, so one bad regex does not stop the other entries from
     * being mapped.
     */
    private fun String.compilePattern(): Pattern? {
        return try {
            Pattern.compile(this)
        } catch (e: PatternSyntaxException) {
            log.e("Failed to parse URL pattern!", e)
            null
        }
    }

    /**
     * When built by map, at least one of action and component is non-blank.
     */
    class MailAppDeepLinkImpl(private val pattern: Pattern,
                              private val action: String?,
                              private val component: String?,
                              private val paramsMapping: Map<String, String>,
                              private val extra: String?) : Configuration.MailAppDeepLink {
        override fun getPattern(): Pattern = pattern

        override fun getAction(): String? = action

        override fun getComponent(): String? = component

        override fun getParamsMapping(): Map<String, String> = paramsMapping

        override fun getExtra(): String? = extra
    }
}
