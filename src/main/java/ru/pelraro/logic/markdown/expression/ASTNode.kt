/*
 * Lets expression tree nodes dispatch to a visitor that returns a typed result for each node kind.
 */
package ru.pelraro.logic.markdown.expression

interface ASTNode {
    fun <T> accept(visitor: ASTNodeVisitor<T>): T

    interface ASTNodeVisitor<T> {
        fun visitTerminal(terminal: Terminal): T
        fun visitNonTerminal(terminal: NonTerminal): T
    }
}
