/*
 * Builds an expression tree by recursive descent over the lexer's tokens, keeping one token of
 * lookahead in currentToken. Boolean operators bind looser than comparison operators, and both
 * fold to the left. A parenthesis starts again at the boolean level.
 */
package ru.pelraro.logic.markdown.expression

class ExpressionParser(private val lexer: Lexer) {

    /**
     * Reads the first token during construction, so a malformed start throws before parse is
     * called.
     */
    private var currentToken = lexer.nextToken()

    fun parse(): ASTNode = parseBoolean()

    private fun parseBoolean(): ASTNode {
        var left: ASTNode = parseClause()
        var token = currentToken
        // && and || share one level, so a || b && c becomes (a || b) && c.
        while(token is BooleanExp) {
            consume(token)
            left = NonTerminal(left, parseClause(), token)
            token = currentToken
        }
        return left
    }

    private fun parseClause(): ASTNode {
        var left: ASTNode = parseTerm()
        var token = currentToken
        while(token is ClauseExp) {
            consume(token)
            left = NonTerminal(left, parseTerm(), token)
            token = currentToken
        }
        return left
    }

    private fun parseTerm(): ASTNode {
        val token = currentToken
        return when(token) {
            is Variable -> {
                val terminal = Terminal(token)
                consume(currentToken)
                terminal
            }
            is LexerToken.LParen -> {
                consume(LexerToken.LParen())
                parseBoolean().also {
                    consume(LexerToken.RParen())
                }
            }
            else -> throw IllegalStateException("wrong type $currentToken")
        }
    }

    /**
     * Compares token classes only, so a fresh LParen or RParen instance serves as the expected
     * type; the error names the expected class.
     */
    private fun consume(token: LexerToken) {
        if (currentToken::class != token::class) {
            throw IllegalArgumentException("wrong token ${token::class}")
        }
        currentToken = lexer.nextToken()
    }
}
