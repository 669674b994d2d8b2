/*
 * Splits a condition expression into tokens one at a time, on demand, tracking the read position
 * and the character under it; current is null once past the end. Each call skips whitespace, then
 * chooses a token by its first character: ${...} variables, single-quoted strings, the words true
 * and false, unsigned integers, comparison, logical and grouping operators, and ~ for match.
 * Two-character operators are recognized with peekNext. After the end, each call returns a new Eof
 * token.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

class Lexer(private val source: String) {

    /**
     * Starts before the first character, so the advance in init lands on index 0; an empty source
     * leaves current null at once.
     */
    private var position = -1
    private var current: Char? = null

    init {
        advance(1)
    }

    fun nextToken(): LexerToken {
        while (current != null && current!!.isWhitespace()) advance(1)
        if (current == null) return LexerToken.Eof()
        when {
            current!! == '$' -> {
                // skip the leading "${"
                advance(2)
                val builder = StringBuilder()
                while (current != null && current != '}') {
                    builder.append(current!!)
                    advance(1)
                }
                // Reaching the end before } throws, and the reported position is one past the last
                // index.
                if (current != '}') {
                    throw VariableFormatException("Except '}' at pos $position")
                }
                advance(1)
                // The token text is the name between the braces, so ${speed} gives speed.
                return LexerToken.Var().also { it.text = builder.toString() }
            }
            current!! == '\'' -> {
                advance(1)
                val builder = StringBuilder()
                while (current != null && current != '\'') {
                    builder.append(current!!)
                    advance(1)
                }
                // Steps over the closing quote; if the source has already ended, current stays
                // null.
                advance(1)
                return LexerToken.Str().also { it.text = builder.toString() }
            }
            current!!.isLetter() -> {
                val builder = StringBuilder()
                while (current != null && current!!.isLetter()) {
                    builder.append(current!!)
                    advance(1)
                }
                val word = builder.toString()
                // Letters are read greedily, so truex fails as one unknown word. position -
                // word.length is the index where the word began.
                if (word !in listOf("true", "false")) {
                    throw VariableFormatException("Unknown keyword $word at pos ${position - word.length}")
                }
                return LexerToken.Bool().also { it.text = word }
            }
            current!!.isDigit() -> {
                var number = 0
                while (current != null && current!!.isDigit()) {
                    // The value is built in an Int, so leading zeros vanish: 007 becomes the text
                    // 7. A minus sign or a decimal point is not part of a number and is reported
                    // as an illegal character.
                    number = number * 10 + (current!! - '0')
                    advance(1)
                }
                val token = LexerToken.Int()
                token.text = number.toString()
                return token
            }
            current!! == '>' -> {
                // Checks the two-character form first, so >= is never split into > and =.
                return if (peekNext() == '=') {
                    advance(2)
                    LexerToken.GreaterOrEqual()
                } else {
                    advance(1)
                    LexerToken.Greater()
                }
            }
            current!! == '<' -> {
                return if (peekNext() == '=') {
                    advance(2)
                    LexerToken.LessOrEqual()
                } else {
                    advance(1)
                    LexerToken.Less()
                }
            }
            // A lone =, !, & or | matches no branch and reaches the illegal-character error.
            current!! == '=' && peekNext() == '=' -> {
                advance(2)
                return LexerToken.Equal()
            }
            current!! == '!' && peekNext() == '=' -> {
                advance(2)
                return LexerToken.NotEqual()
            }
            current!! == '&' && peekNext() == '&' -> {
                advance(2)
                return LexerToken.And()
            }
            current!! == '|' && peekNext() == '|' -> {
                advance(2)
                return LexerToken.Or()
            }
            current!! == '(' -> {
                advance(1)
                return LexerToken.LParen()
            }
            current!! == ')' -> {
                advance(1)
                return LexerToken.RParen()
            }
            current!! == '~' -> {
                advance(1)
                return LexerToken.Match()
            }
            else -> {
                throw VariableFormatException("Illegal character $current at pos $position")
            }
        }
    }

    /**
     * Once position passes the end, current becomes null and stays null on later calls, since
     * position only grows.
     */
    private fun advance(count: Int) {
        position += count
        current = if (position >= source.length) {
            null
        } else {
            source[position]
        }
    }

    /**
     * Past the end of the source, returns '\u0000', which matches no operator character.
     */
    private fun peekNext(): Char = source.getOrElse(position + 1) { '\u0000' }
}
