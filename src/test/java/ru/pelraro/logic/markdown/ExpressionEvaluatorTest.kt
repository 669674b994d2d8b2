/*
 * Lexes and parses a condition string, then evaluates it with a ConditionResolver backed by a map
 * of variables. A Lexer feeds ExpressionParser, and the parsed expression goes to
 * ExpressionEvaluator. For each clause the evaluator calls resolve with the variable's path, the
 * clause and the literal, and the resolver checks the variable through PlateConditionResolver.
 */
package ru.pelraro.logic.markdown

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.expression.ExpressionParser
import ru.pelraro.logic.markdown.expression.Lexer
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver

/**
 * A plate condition: its variables are read, compared with the literals and joined with && and ||.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExpressionEvaluatorTest {

    /**
     * A variable missing from the map resolves to false. Otherwise the clause text is mapped by
     * Condition.mapClause, and the variable accepts a PlateConditionResolver for the literal,
     * whose answer is read as a Boolean.
     */
    private fun evaluate(expression: String, variables: Map<String, Variable>): Boolean {
        val resolver = object : ExpressionEvaluator.ConditionResolver {
            override fun resolve(variable: String, clause: String, value: String): Boolean =
                    variables[variable]?.accept(PlateConditionResolver(value, Condition.mapClause(clause))) as Boolean? ?: false
        }
        return ExpressionEvaluator(resolver).evaluate(ExpressionParser(Lexer(expression)).parse())
    }

    @Test
    fun comparesEachVariableWithItsLiteral() {
        // > and < compare integers, while ~ matches a pattern such as 'an.*'.
        val expression = "\${/folders/0/unread} > 2 && (\${/profile/name} ~ 'an.*' || \${/storage/free_mb} < 10)"
        // 3 > 2 holds and anna matches 'an.*', so the left side of || already holds.
        assertTrue(evaluate(expression, mapOf("/folders/0/unread" to IntegerVariable(3), "/profile/name" to StringVariable("anna"))))
        // 2 > 2 fails, so the && is false whatever its right side gives.
        assertFalse(evaluate(expression, mapOf("/folders/0/unread" to IntegerVariable(2), "/profile/name" to StringVariable("anna"))))
        // No name is given, but free_mb is 4 < 10, so the || holds through its right side.
        assertTrue(evaluate(expression, mapOf("/folders/0/unread" to IntegerVariable(5), "/storage/free_mb" to IntegerVariable(4))))
        // An unknown variable makes its clause false.
        assertFalse(evaluate(expression, mapOf("/folders/0/unread" to IntegerVariable(5))))
    }

    @Test(expected = VariableFormatException::class)
    fun refusesAnUnclosedVariable() {
        // The variable's opening brace is never closed, and the parse rejects it with
        // VariableFormatException before any variable is resolved.
        evaluate("\${/folders/0/unread > 2", emptyMap())
    }
}
