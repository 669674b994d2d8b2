/*
 * Evaluates a parsed expression tree to a Boolean and hands every comparison to a caller-supplied
 * resolver.
 */
package ru.pelraro.logic.markdown.expression

internal class ExpressionEvaluator(private val resolver: ConditionResolver) {

    fun evaluate(rootNode: ASTNode): Boolean =
            rootNode.accept(ExpressionVisitor(resolver))

    interface ConditionResolver {
        fun resolve(variable: String, clause: String, value: String): Boolean
    }
}
