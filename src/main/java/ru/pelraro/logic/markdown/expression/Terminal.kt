/*
 * Wraps one operand token as a leaf; it prints as that token's text.
 */
package ru.pelraro.logic.markdown.expression

data class Terminal(val token: LexerToken) : ASTNode {

    override fun <T> accept(visitor: ASTNode.ASTNodeVisitor<T>): T = visitor.visitTerminal(this)

    override fun toString(): String = token.text
}
