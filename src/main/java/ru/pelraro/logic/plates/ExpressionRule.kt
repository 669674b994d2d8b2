/*
 * Decides plate visibility from a condition expression. The string is lexed and parsed once when
 * the rule is built, and each shouldShow call evaluates that tree again against the given context.
 * Events sent to this rule are ignored.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.logic.markdown.expression.ASTNode
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.expression.ExpressionParser
import ru.pelraro.logic.markdown.expression.Lexer
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log

class ExpressionRule(private val expression: String) : ShowRule {

    private var ast: ASTNode? = null

    /**
     * A parse failure is logged and leaves ast null, and shouldShow then always returns false.
     */
    init {
        try {
            ast = ExpressionParser(Lexer(expression)).parse()
        } catch (e: Exception) {
            Log.getLog(this).e("Failed to parse expression", e)
        }
    }
    override fun shouldShow(context: Context): Boolean {
        val ast = ast
        return if (ast != null) {
            // A new evaluator and ConditionChecker are made for every call, so no evaluation state
            // carries over from one call to the next.
            val evaluator = ExpressionEvaluator(ConditionChecker(context))
            evaluator.evaluate(ast)
        } else {
            false
        }
    }

    override fun dispatchEvent(event: EventsAcceptor.Event) {
    }
}
