/*
 * Walks an expression tree to a Boolean. && and || combine their sub-results with
 * short-circuiting. Each comparison node passes its two operand texts and its operator text to the
 * resolver.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

internal class ExpressionVisitor(private val resolver: ExpressionEvaluator.ConditionResolver) : ASTNode.ASTNodeVisitor<Boolean> {

    override fun visitTerminal(terminal: Terminal): Boolean = evaluateTerminal(terminal)

    override fun visitNonTerminal(terminal: NonTerminal): Boolean = evaluateNonTerminal(terminal)

    /**
     * A bare true or false counts as its value; any other bare operand counts as true whenever its
     * text is non-empty.
     */
    fun evaluateTerminal(node: Terminal): Boolean =
            if (node.token is LexerToken.Bool) node.token.text.toBoolean() else !node.token.text.isEmpty()

    fun evaluateNonTerminal(node: NonTerminal): Boolean {
        val token = node.token
        val left = node.left
        val right = node.right
        return when (token) {
            is ClauseExp -> {
                // Comparisons take only bare operands, so a == b == c, which parses as (a == b) ==
                // c, throws here instead of being compared.
                if (!(left is Terminal && right is Terminal)) {
                    throw VariableFormatException("nodes must be terminal in clauses ${node.token}")
                }
                val v1 = left.accept(ValueExtractorVisitor()) as String
                val v2 = right.accept(ValueExtractorVisitor()) as String
                // For ~ the operator text passed on is "match", not the source character.
                val clause = token.text
                resolver.resolve(v1, clause, v2)
            }
            is LexerToken.Or -> {
                left.accept(this) || right.accept(this)
            }
            is LexerToken.And -> {
                left.accept(this) && right.accept(this)
            }
            else -> throw VariableFormatException("wrong type ${node.token}")
        }
    }
}
