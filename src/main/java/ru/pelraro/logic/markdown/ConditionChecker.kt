/*
 * Decides whether conditions hold by parsing each variable text into a Variable and letting a
 * PlateConditionResolver visit it; that resolver is built from the expected value and the clause.
 * It answers direct Condition objects. It also acts as the ConditionResolver an
 * ExpressionEvaluator calls with string triples, mapping the clause text through
 * Condition.mapClause.
 */
package ru.pelraro.logic.markdown

import android.content.Context
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "ConditionChecker", logLevel = Level.D)
internal class ConditionChecker(context: Context) : ExpressionEvaluator.ConditionResolver {

    private val variableParser: VariableParser = Locator.from(context).locate(VariableParser::class.java)

    fun matches(condition: Condition): Boolean =
            isSatisfied(variableParser.parse(condition.variable), condition.value, condition.clause)

    /**
     * all stops at the first unmet condition and returns true for an empty collection.
     */
    fun matchesAll(conditions: Iterable<Condition>): Boolean =
            conditions.all { isSatisfied(variableParser.parse(it.variable), it.value, it.clause) }

    override fun resolve(variable: String, clause: String, value: String): Boolean =
            isSatisfied(variableParser.parse(variable), value, Condition.mapClause(clause))

    /**
     * A null parse result, a null visitor result or a VariableFormatException each yields false,
     * so a bad condition reads as unmet instead of reaching the caller. Only the exception is
     * logged.
     */
    private fun isSatisfied(variable: Variable?, value: String, clause: Condition.Clause): Boolean {
        if (variable == null) return false
        return try {
            variable.accept(PlateConditionResolver(value, clause)) as Boolean? ?: false
        } catch (e: VariableFormatException) {
            LOG.e("Unable to resolve condition", e)
            false
        }
    }

    companion object {
        private val LOG = Log.getLog(ConditionChecker::class.java)
    }
}
