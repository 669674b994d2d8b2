/*
 * Turns AST nodes into values through the visitor: a terminal yields its token text, while a
 * non-terminal reaching this visitor throws IllegalStateException instead of producing a value.
 */
package ru.pelraro.logic.markdown.expression

class ValueExtractorVisitor : ASTNode.ASTNodeVisitor<Any> {

    override fun visitNonTerminal(terminal: NonTerminal): Any {
        return extractNonTerminal(terminal)
    }

    override fun visitTerminal(terminal: Terminal): Any {
        return extractTerminal(terminal)
    }

    fun extractNonTerminal(node: NonTerminal): String {
        throw IllegalStateException("wrong call")
    }

    fun extractTerminal(node: Terminal): String {
        return node.token.text
    }
}
