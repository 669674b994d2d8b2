/*
 * Holds a binary operator node with its two subtrees; it prints as the operator text alone.
 */
package ru.pelraro.logic.markdown.expression

data class NonTerminal(val left: ASTNode, val right: ASTNode, val token: LexerToken) : ASTNode {

    override fun <T> accept(visitor: ASTNode.ASTNodeVisitor<T>): T = visitor.visitNonTerminal(this)

    override fun toString(): String = token.text
}
