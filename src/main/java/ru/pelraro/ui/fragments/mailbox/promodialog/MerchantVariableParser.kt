/*
 * Resolves the "merchantId" variable to the mail view's message id as a StringVariable, returning
 * null for any other name or when the view has no id.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class MerchantVariableParser(private val mailView: DialogPromoManager.MailView) : VariableParser {

    override fun parse(variable: String?): Variable? {
        when (variable) {
            MERCHANT_ID -> {
                // A null message id yields null, so a condition on this variable counts as unmet
                // in PromoConditionChecker.
                return mailView.getMessageId()?.let { StringVariable(it) }
            }
        }
        return null
    }

    companion object {
        private const val MERCHANT_ID = "merchantId"
    }
}
