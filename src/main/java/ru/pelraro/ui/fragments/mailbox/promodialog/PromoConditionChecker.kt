/*
 * Checks the conditions that need the mail view by resolving each condition's variable through the
 * parsers and evaluating it with a PlateConditionResolver.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver

internal class PromoConditionChecker(mailView: DialogPromoManager.MailView) {

    private val parsers: Array<MerchantVariableParser> = arrayOf(MerchantVariableParser(mailView))

    fun allConditionsMet(conditions: List<Condition>): Boolean {
        // An empty list returns true, since all() holds vacuously.
        return conditions.all { conditionMet(it) }
    }

    private fun conditionMet(condition: Condition): Boolean {
        val variable = findVariable(condition)
        // A variable no parser recognises makes the condition fail; otherwise the resolver's
        // result is cast to Boolean.
        return if (variable != null) variable.accept(PlateConditionResolver(condition.value, condition.clause)) as Boolean else false
    }

    private fun findVariable(condition: Condition): Variable? {
        // Parsers are tried in array order, and the first non-null variable is used.
        for (parser in parsers) {
            val variableToFind = parser.parse(condition.variable)
            if (variableToFind != null) {
                return variableToFind
            }
        }
        return null
    }
}
